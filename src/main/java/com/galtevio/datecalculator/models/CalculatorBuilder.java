/*
 * Contract for any calculator that turns its inputs into a DateToDateResults.
 */
package com.galtevio.datecalculator.models;

public interface CalculatorBuilder {

    DateToDateResults calculate();
}
