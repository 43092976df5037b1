/*
 * Declares an empty package-private class with no fields or methods.
 */
package device.info;

class UnusedHolder {}
