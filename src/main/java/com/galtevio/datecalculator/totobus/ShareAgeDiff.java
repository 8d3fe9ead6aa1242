/*
 * An empty public class; Java supplies its default no-argument constructor.
 */
package com.galtevio.datecalculator.totobus;

public class ShareAgeDiff {
}
