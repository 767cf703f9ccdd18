/*
 * Marker type for everything the store can dispatch to its reducer.
 */
package ee.calrirel.altimeter.redux

interface Action
