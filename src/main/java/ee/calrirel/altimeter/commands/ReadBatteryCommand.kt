/*
 * Command class with no fields or methods, built only through its no-argument constructor.
 */
package ee.calrirel.altimeter.commands

class ReadBatteryCommand() {

}
