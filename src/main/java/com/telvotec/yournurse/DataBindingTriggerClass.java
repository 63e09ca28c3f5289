/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.telvotec.yournurse;

public class DataBindingTriggerClass {
}
