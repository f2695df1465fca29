package com.belvivia.tcamviewer2;

/**
 * Empty class that triggers data binding code generation.
 */
public class DataBindingTriggerClass {
}
