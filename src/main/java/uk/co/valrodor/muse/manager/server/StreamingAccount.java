/*
 * StreamingAccount is a single shared holder of observable JavaFX state for the one streaming
 * account the server reports. The UI reads this state through read-only property views. update()
 * sets the updating flag and then starts a chain of three asynchronous requests: the user
 * accounts, then the available stream qualities for that account's type, then the account's chosen
 * quality. Each reply is applied on the FX application thread through Platform.runLater before the
 * next request is sent, so the property changes happen in a fixed order. The account-type booleans
 * are bindings on userAccount, so they recompute whenever a different account object is stored.
 */
package uk.co.valrodor.muse.manager.server;

import java.io.File;
import java.util.Optional;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.ReadOnlySetWrapper;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesRequest2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesResponse2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountsRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountsResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccount;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.playlist.PlaylistsUpdater;

public final class StreamingAccount {
	
	private static final String DEEZER_SVG_FILE_PATH = "mm_deezer.svg";
	private static final String TIDAL_SVG_FILE_PATH = "mm_tidal.svg";
	
	/**
	 * Created eagerly when the class loads, and the constructor is private, so every caller shares
	 * one set of properties and listeners.
	 */
	private static final StreamingAccount INSTANCE = new StreamingAccount();
	
	/**
	 * These three flags are bound in the constructor, so they follow userAccount and must not be
	 * set directly.
	 */
	private final ReadOnlyBooleanWrapper mHasAccount = new ReadOnlyBooleanWrapper();
	private final ReadOnlyBooleanWrapper mHasDeezerAccount = new ReadOnlyBooleanWrapper();
	private final ReadOnlyBooleanWrapper mHasTidalAccount = new ReadOnlyBooleanWrapper();
	
	/**
	 * Stays true from update() until the last reply in the chain arrives, or until an empty
	 * account list comes back.
	 */
	private final ReadOnlyBooleanWrapper updating = new ReadOnlyBooleanWrapper();
	private final ReadOnlyObjectWrapper<IwUserAccount> userAccount = new ReadOnlyObjectWrapper<>();
	private final ReadOnlyObjectWrapper<IwUserAccountStreamingQuality> streamQuality = new ReadOnlyObjectWrapper<>();
	/**
	 * Backed by an observable set, so listeners such as the settings quality list see the clear
	 * and the later additions as set change notifications.
	 */
	private final ReadOnlySetWrapper<IwUserAccountStreamingQualityDescriptor> availableQualities = new ReadOnlySetWrapper<>(FXCollections.observableSet());
	private final ReadOnlyStringWrapper accountName = new ReadOnlyStringWrapper();
	

	public static StreamingAccount getInstance() {
		return INSTANCE;
	}
	
	private StreamingAccount() {
		mHasAccount.bind(userAccount.isNotNull());
		
		// The binding lists only userAccount as a dependency, so it recomputes when a different
		// account object is stored, not when fields inside the same object change.
		mHasDeezerAccount.bind(Bindings.createBooleanBinding(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return getUserAccount() != null && userAccount.get().getAccountType() == IwAccountType.DEEZER;
			}
		}, userAccount));
		
		mHasTidalAccount.bind(Bindings.createBooleanBinding(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return getUserAccount() != null && userAccount.get().getAccountType() == IwAccountType.TIDAL;
			}
		}, userAccount));
	}
	
	
	// Checkers
	// -------------------------------------------------------------------------------
	
	public ReadOnlyBooleanProperty hasAccountProperty() {
		return mHasAccount.getReadOnlyProperty();
	}
	
	public boolean hasAccount() {
		return mHasAccount.get();
	}
	
	public ReadOnlyBooleanProperty hasDeezerAccountProperty() {
		return mHasDeezerAccount.getReadOnlyProperty();
	}
	
	public boolean hasDeezerAccount() {
		return mHasDeezerAccount.get();
	}
	
	public ReadOnlyBooleanProperty hasTidalAccountProperty() {
		return mHasTidalAccount.getReadOnlyProperty();
	}
	
	public boolean hasTidalAccount() {
		return mHasTidalAccount.get();
	}
	
	/**
	 * Any account that is not DEEZER gets the TIDAL icon name; the File is a relative path,
	 * resolved against the working directory when it is opened.
	 */
	public Optional<File> getIconFile() {
		if (!hasAccount())
			return Optional.empty();
		
		return Optional.of(new File(hasDeezerAccount() ? DEEZER_SVG_FILE_PATH : TIDAL_SVG_FILE_PATH));
	}
	
	
	// Updating
	// -------------------------------------------------------------------------------
	
	public ReadOnlyBooleanProperty updatingProperty() {
		return updating.getReadOnlyProperty();
	}
	
	public boolean isUpdating() {
		return updating.get();
	}
	
	public ReadOnlyObjectProperty<IwUserAccount> userAccountProperty() {
		return userAccount.getReadOnlyProperty();
	}
	
	public IwUserAccount getUserAccount() {
		return userAccount.get();
	}
	
	public ReadOnlyObjectProperty<IwUserAccountStreamingQuality> streamingQualityProperty() {
        return streamQuality.getReadOnlyProperty();
    }
    
    public ObservableSet<IwUserAccountStreamingQualityDescriptor> availableQualitiesProperty() {
        return availableQualities.getReadOnlyProperty();
    }
    
    public IwUserAccountStreamingQuality getStreamingQuality() {
        return streamQuality.get();
    }
	
	/**
	 * Scans the descriptors for one whose quality is the same object as the current quality and
	 * returns null when none matches, for example before the qualities reply has arrived; if
	 * several match, findAny may return any of them.
	 */
	public IwUserAccountStreamingQualityDescriptor getStreamQualityDescriptor() {
		Optional<IwUserAccountStreamingQualityDescriptor> findAny = availableQualities.stream().filter((sqd) -> {
			return sqd.getQuality() == streamQuality.get();
		}).findAny();
		if (findAny.isPresent())
			return findAny.get();
		else
			return null;
	}
	
	public ObservableSet<IwUserAccountStreamingQualityDescriptor> getAvailableQualities() {
		return availableQualities.get();
	}
	
	public ReadOnlyStringProperty accountNameProperty() {
		return accountName.getReadOnlyProperty();
	}
	
	public String getAccountName() {
		return accountName.get();
	}
	
	/**
	 * PlaylistsUpdater.update() runs here and again once the account reply is applied. The flag is
	 * queued with runLater while the request is sent from the calling thread. The reply's runLater
	 * is queued later, so the flag is set before any reply is applied.
	 */
	public void update() {
		PlaylistsUpdater.update();
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				updating.set(true);
			}
		});
		retrieveStreamingAccount();
	}
	
	private void retrieveStreamingAccount() {
		
		IwGetUserAccountsRequest req = new IwGetUserAccountsRequest();
		// The client ID is the request class name followed by an identity hash number, so it
		// differs between separate request objects in most cases.
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");		
		MuseRequest request = new MuseRequest(req);
		
		AbstractMuseResponse response = new AbstractMuseResponse<IwGetUserAccountsResponse>() {
			@Override
			public void onResponse(IwGetUserAccountsResponse response) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// Runs on the FX thread because it changes properties that UI controls
						// bind to.
						onAccountResponse(response);
						PlaylistsUpdater.update();
					}
				});
			}
		};
		
		Command command = new Command(request, response);
		MuseManagerProxy.sendCommand(command);
	}
	
	/**
	 * Only the first account in the list is used. An empty list clears the account state, posts a
	 * refresh event and ends updating here. Otherwise updating stays true while the quality
	 * requests run.
	 */
	private void onAccountResponse(IwGetUserAccountsResponse response) {
		if (response.getAccounts().isEmpty()) {
			userAccount.set(null);
			accountName.set(null);
			streamQuality.set(null);
			EventBusSingleton.getInstance().post(new RefreshContentEventImpl());
			updating.set(false);
		} else {
			userAccount.set(response.getAccounts().get(0));
			accountName.set(userAccount.get().getUsername());
			// userAccount must already be set, because the next request reads its account type.
			updateAvailableStreamQualities();
		}
	}
	
	private void updateAvailableStreamQualities() {
		IwGetAvailableStreamQualitiesRequest2 req = new IwGetAvailableStreamQualitiesRequest2();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setAccountType(userAccount.get().getAccountType());
		MuseRequest request = new MuseRequest(req);
		
		AbstractMuseResponse response = new AbstractMuseResponse<IwGetAvailableStreamQualitiesResponse2>() {
			@Override
			public void onResponse(IwGetAvailableStreamQualitiesResponse2 response) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// The old descriptors are cleared first, so descriptors from an earlier
						// account do not stay in the set.
						availableQualities.get().clear();
						availableQualities.addAll(response.getStreamingQualities());
						// The current-quality request is sent only after the descriptors are
						// stored. When streamQuality changes, listeners that call
						// getStreamQualityDescriptor can then find a matching descriptor.
						updateAccountStreamingQuality();
					}
				});
			}
		};
		
		Command command = new Command(request, response);
		MuseManagerProxy.sendCommand(command);
	}
	
	private void updateAccountStreamingQuality() {
		IwGetUserAccountStreamingQualityRequest req = new IwGetUserAccountStreamingQualityRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setAccountType(userAccount.get().getAccountType());
		MuseRequest request = new MuseRequest(req);
		
		AbstractMuseResponse response = new AbstractMuseResponse<IwGetUserAccountStreamingQualityResponse>() {
			@Override
			public void onResponse(IwGetUserAccountStreamingQualityResponse response) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						streamQuality.set(response.getStreamingQuality());
						// This is the end of the chain on the non-empty path, so the flag is
						// cleared only after the quality is known.
						updating.set(false);
					}
				});
			}
		};
		
		Command command = new Command(request, response);
		MuseManagerProxy.sendCommand(command);
	}
	
	// Returns true if the track comes from the streaming service of the
	// current account.
	public boolean owns(SiTrack track) {
		// Without an account, no track type matches. A DEEZERTRACK under a TIDAL account, or the
		// reverse, also returns false.
		if (!hasAccount())
			return false;
		
		if (track.getTrackType() == IwTrackType.DEEZERTRACK && hasDeezerAccount())
			return true;
		else if (track.getTrackType() == IwTrackType.TIDALTRACK && hasTidalAccount())
			return true;
		else
			return false;
	}
	
}
