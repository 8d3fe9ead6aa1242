/*
 * Groups the three interval breakdowns of one calculation; each slot is null until its setter
 * runs, and DateToDateCalculator sets all three.
 */
package com.galtevio.datecalculator.models;

public class IntervalResults {

    private IntervalResult_1 result_1;
    private IntervalResult_2 result_2;
    private IntervalResult_3 result_3;

    public IntervalResult_1 getResult_1() {
        return result_1;
    }

    public IntervalResult_2 getResult_2() {
        return result_2;
    }

    public IntervalResult_3 getResult_3() {
        return result_3;
    }

    public void setResult_1(IntervalResult_1 result_1) {
        this.result_1 = result_1;
    }

    public void setResult_2(IntervalResult_2 result_2) {
        this.result_2 = result_2;
    }

    public void setResult_3(IntervalResult_3 result_3) {
        this.result_3 = result_3;
    }


}
