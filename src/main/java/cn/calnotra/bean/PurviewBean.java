/*
 * Declares an empty class with no fields or methods.
 */
package cn.calnotra.bean;

public class PurviewBean {}
