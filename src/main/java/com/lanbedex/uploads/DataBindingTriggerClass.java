package com.lanbedex.uploads;

/**
 * Trigger Android's data binding mechanism.
 */
@SuppressWarnings("checkstyle:FinalClass")
public class DataBindingTriggerClass {
}
