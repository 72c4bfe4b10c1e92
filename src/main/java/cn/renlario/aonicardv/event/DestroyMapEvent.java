/*
 * Empty class without fields, so only its type conveys any meaning.
 */
package cn.renlario.aonicardv.event;

public class DestroyMapEvent {
}
