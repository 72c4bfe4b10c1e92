/*
 * Stands in for libCarControl, the recorder-control library that cn.renlario.httpcontrolutil.CarControl
 * loads. Placeholder only: it lets the class load so the main screen starts; it holds none of the
 * native methods yet, which the recorder-connection work supplies.
 */
