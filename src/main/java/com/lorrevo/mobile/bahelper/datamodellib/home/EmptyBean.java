/*
 * Empty serializable type used as the data type for callbacks whose replies carry no payload.
 */
package com.lorrevo.mobile.bahelper.datamodellib.home;

import java.io.Serializable;

public class EmptyBean implements Serializable {
}
