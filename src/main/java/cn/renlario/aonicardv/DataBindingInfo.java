/*
 * Empty public class with no fields, methods or constructor of its own.
 */
package cn.renlario.aonicardv;

public class DataBindingInfo {
}
