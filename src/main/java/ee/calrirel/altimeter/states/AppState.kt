/*
 * Root application state. Each of the seven slices starts from its constructor argument, which
 * defaults to a fresh instance, and is held by an Observable delegate, so every read and
 * assignment of a slice goes through that delegate.
 */
package ee.calrirel.altimeter.states

import ee.calrirel.altimeter.redux.observables.Observable

class AppState(
    altitudeState: AltitudeState = AltitudeState(),
    settingsState: SettingsState = SettingsState(),
    errorState: ErrorState = ErrorState(),
    deviceState: DeviceState = DeviceState(),
    prefState: PrefState = PrefState(),
    loadingState: LoadingState = LoadingState(),
    firmwareState: FirmwareState = FirmwareState(),
) {
    var altitudeState: AltitudeState by Observable(altitudeState)
    var settingsState: SettingsState by Observable(settingsState)
    var errorState: ErrorState by Observable(errorState)
    var prefState: PrefState by Observable(prefState)
    var deviceState: DeviceState by Observable(deviceState)
    var loadingState: LoadingState by Observable(loadingState)
    var firmwareState: FirmwareState by Observable(firmwareState)
}
