/*
 * Keeps the poster icon request path in a @Domains annotation, and the field itself starts as
 * null.
 */
package com.lorrevo.mobile.bahelper.datamodellib.poster;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class PosterUrl {
    @Domains(path = "/batime/beautytime/moments/superscript/list")
    public static String posterIconPath = null;
}
