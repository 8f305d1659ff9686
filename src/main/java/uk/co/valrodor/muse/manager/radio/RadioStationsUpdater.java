/*
 * Refreshes the radio station list in two steps. It first posts an update event with null, then
 * sends a stations request whose response is posted as a second update event on the JavaFX thread.
 */
package uk.co.valrodor.muse.manager.radio;

import javafx.application.Platform;

import uk.co.valrodor.muse.framework.protocol.SiGetRadioStationsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.UpdateRadioStationsEventImpl;
import uk.co.valrodor.muse.manager.request.RadioStationsRequestFactory;

public final class RadioStationsUpdater {
	private RadioStationsUpdater() {
	}

	public static void update() {
		// Posted before the request is sent, so subscribers see the null event first and the
		// station list only later, when the reply arrives.
		EventBusSingleton.getInstance().post(new UpdateRadioStationsEventImpl(null));

		MuseResponse response = new AbstractMuseResponse<SiGetRadioStationsResponse>() {
			@Override
			public void onResponse(final SiGetRadioStationsResponse response) {
				// runLater makes the subscribers of the stations event run on the JavaFX
				// application thread.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						EventBusSingleton.getInstance()
								.post(new UpdateRadioStationsEventImpl(response.getRadioStations()));
					}
				});
			}
		};
		MuseManagerProxy.sendCommand(new Command(RadioStationsRequestFactory.createRequest(), response));
	}
}
