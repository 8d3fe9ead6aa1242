/*
 * Declares a class with no members except an empty public no-argument constructor.
 */
package com.galtevio.datecalculator.totobus;

public class AddCountdownDateAndTime {

    public AddCountdownDateAndTime(){}
}
