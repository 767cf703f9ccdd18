/*
 * Declares an empty state type with no properties or members.
 */
package ee.calrirel.altimeter.states

class CommunicationState {
}
