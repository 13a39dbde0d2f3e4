/*
 * Holds the URL field for the operation data request, annotated with its path.
 */
package com.lorrevo.mobile.bahelper.datamodellib.operation;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class OperationUrl {
    @Domains(path = "/aladdin/get_data")
    public static String getDataUrl = null;
}
