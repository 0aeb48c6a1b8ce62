/*
 * Runs one audio or video call screen: it reads a CallModel from the launching intent, builds the
 * WebRTC factory, local tracks and peer connection, and trades offers, answers, ICE candidates and
 * call commands with a signaling server as JSON invocation messages that end in a record separator
 * character. Outgoing calls check permissions in onCreate and run setupCall, which also calls
 * initWebRtc; incoming calls run setupCall at once, and initWebRtc, configureAudio and acceptCall
 * run from onRequestPermissionsResult once permissions are granted. createPeerConnection2 needs
 * the factory and audio track from initWebRtc, and startCall or createAnswer need its
 * peerConnection. onDestroy releases every native resource and restores normal audio mode.
 */
package ru.lordavel.mobile.webrtc.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import app.ComponentHolder;

import base.BaseActivity;

import callactions.CallerClickListener;
import callactions.CallerIdTask;
import callactions.ConnectionStateTask;

import app.injection.AppComponent2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import model.CallModel;

import text.NameFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import endpoint.EndpointManager;

import rtc.CustomPeerConnectionObserver;
import rtc.CustomSdpObserver;
import rtc.OfferRetryTask;

import ru.lordavel.lanrovex.R;
import ru.lordavel.mobile.webrtc.receivers.CallReceiver;
import ru.lordavel.mobile.webrtc.receivers.NotificationBroadcastReceiver;

import app.sensor.ProximityController;

import auth.AuthStorage;

import signaling.SignalingClient;

import streams.AddStreamTask;

/**
 * Passes itself as the listener to SignalingClient.connect at the end of setupCall.
 */
public class ActivityCall extends BaseActivity implements SignalingClient.Listener
{
	private static final String TAG = "ActivityCall";

	/**
	 * Passed as flag 0 to ConnectionStateTask and CallerIdTask.
	 */
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Taken from the application component in onCreate and handed to SignalingClient.connect.
	 */
	public EndpointManager repository;

	/**
	 * Provides the access token used when the signaling connection opens.
	 */
	public AuthStorage sessionManager;

	/**
	 * Copied from the call model in setupCall and sent as the last argument of the
	 * CallingWithConsultation offer.
	 */
	public String callId;

	/**
	 * Compared case-insensitively with "Video"; any other value is handled as an audio call.
	 */
	public String callType;

	public String displayName;

	/**
	 * Set in onCreate to 1 for incoming and 2 for outgoing; isIncomingCall tests for 1.
	 */
	public int callDirection;

	/**
	 * May be null; cancelTimeoutTimer checks before cancelling it.
	 */
	public Timer timeoutTimer;

	/**
	 * Returned to the caller as the "callResult" extra; setupCall and finishWithResult reset it to
	 * 0.
	 */
	public long callDuration;

	/**
	 * Created in initWebRtc and disposed in onDestroy after the peer connection and sources that
	 * came from it.
	 */
	public PeerConnectionFactory peerConnectionFactory;

	/**
	 * Rebuilt from scratch by startCall and createAnswer, so the constraints of one never leak
	 * into the other.
	 */
	public MediaConstraints sdpConstraints;

	public VideoSource localVideoSource;

	public VideoTrack localVideoTrack;

	public AudioSource localAudioSource;

	public AudioTrack localAudioTrack;

	/**
	 * Both renderers come from callView in setupCall and are only initialized for video calls.
	 */
	public SurfaceViewRenderer localVideoView;

	public SurfaceViewRenderer remoteVideoView;

	public PeerConnection peerConnection;

	/**
	 * Shared EGL context for the codec factories, both renderers and the SurfaceTextureHelper;
	 * onDestroy releases it last, after everything built on it.
	 */
	public EglBase eglBase;

	/**
	 * Stays null for audio calls or when no camera could be opened.
	 */
	public VideoCapturer videoCapturer;

	/**
	 * Chooses the ResendOffer message over CallingWithConsultation when an offer is ready to send.
	 */
	public boolean shouldResendOffer;

	/**
	 * While false, a created offer is not sent; an OfferRetryTask is posted instead every second.
	 */
	public boolean isReadyToSend;

	/**
	 * Bound to the thread that builds the activity, so the retry task it posts runs there.
	 */
	public Handler handler = new Handler();

	/**
	 * Replaced with a fresh list in initWebRtc and read once when the RTCConfiguration is built.
	 */
	public List<PeerConnection.IceServer> iceServers = new ArrayList<>();

	/**
	 * Holds candidates gathered on the outgoing side until flushPostponedCandidates sends them.
	 */
	public ArrayList<IceCandidate> postponedCandidates = new ArrayList<>();

	public ArrayList<IceCandidate> bufferedCandidates = new ArrayList<>();

	public PSCaller callView;

	public CallModel callModel;

	/**
	 * Set to this in setupCall; the media timeout handler does nothing while it is null.
	 */
	public Context hostContext;

	/**
	 * Created in setupCall, so hangUp, startCall, createAnswer and acceptCall, which call
	 * setActive without a null check, expect setupCall to have run.
	 */
	public ProximityController proximitySensor;

	/**
	 * Static helper taking the activity; cancel stops the timer's scheduled tasks, purge drops
	 * them from its queue, and a null timer is left alone.
	 */
	public static void cancelTimeoutTimer(ActivityCall ac)
	{
		if (ac.timeoutTimer != null)
		{
			ac.timeoutTimer.cancel();
			ac.timeoutTimer.purge();
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a caller that is not an activity start the screen; onCreate
	 * reads the model back with getSerializableExtra under the same key.
	 */
	public static Intent createIntent(Context context, CallModel callModel)
	{
		final Intent intent = new Intent(context, ActivityCall.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_MODEL", callModel);

		return intent;
	}

	/**
	 * Only sets the result; callers still call finish. The intent already holds the duration, so
	 * resetting the field afterwards does not change what the caller receives.
	 */
	public final void finishWithResult()
	{
		Intent intent = new Intent();
		intent.putExtra("callResult", callDuration);
		intent.putExtra("CallType", callType);

		setResult(Activity.RESULT_OK, intent);

		if(callDuration > 0)
		{
			callDuration = 0;
		}
	}

	/**
	 * Order matters here: the renderers must be taken from callView before initWebRtc, which reads
	 * them and callView.micIcon, and the signaling connection opens only after the views and media
	 * are ready.
	 */
	private void setupCall()
	{
		if(!isIncomingCall())
		{
			// Incoming calls configure audio later, after permissions are granted.
			configureAudio(callType);
		}

		// create ui view holder
		callView = findViewById(R.id.psCaller);
		hostContext = this;
		callId = callModel.callId;
		// The display name joins last, first and middle names from the model.
		displayName = NameFormatter.fullName(callModel.lastName, callModel.firstName, callModel.middleName);
		final String avatar = callModel.avatar;
		// Video calls start on the loudspeaker; audio calls do not.
		callView.setCallType(isVideoCall());
		callView.initViews(hostContext);
		callView.setLoudSpeakerEnabled(isVideoCall());
		callDuration = 0;
		callView.mContainerLayout.setBackground(null);
		callView.setAvatar(avatar);
		localVideoView = callView.getLocalVideoView();
		remoteVideoView = callView.getRemoteVideoView();
		if(!isIncomingCall())
		{
			initWebRtc();
		}
		// Created after the views; onResume and onPause register and unregister it as a sensor
		// listener from here on.
		proximitySensor = new ProximityController(ActivityCall.this);
		callView.startCallTimeout();

		if(isIncomingCall())
		{
			callView.setIncomingCall(displayName);
		}
		else
		{
			callView.setOutgoingCall(displayName);
		}

		// Subclasses CallerAdapter only to replace onTimeoutMedia; onToneFinished still hangs up.
		callView.setOnPSCallerListener(new CallerAdapter(this)
		{
			@Override
			public void onTimeoutMedia()
			{
				Log.d(TAG, "OnPSCallerTimeOutMedia");
				if(hostContext != null && callView != null)
				{
					// The current view mode decides whether the timeout may close the screen.
					int state = callView.mode;
					// states 0, 1, 4 and 7 are left running on a media timeout
					if(state != 0 && state != 1 && state != 4 && state != 7)
					{
						// Any other mode ends the screen: the timer is cancelled, the result set
						// and the sensor turned off before finish.
						cancelTimeoutTimer(ActivityCall.this);
						finishWithResult();
						proximitySensor.setActive(false);
						finish();
					}
				}
			}
		});

		final Intent intent = getIntent();
		// A call answered from the notification skips the ringing state and shows the connected
		// view at once.
		boolean acceptFromNotification = intent.getBooleanExtra("IS_ANSWERED_FROM_NOTIFICATION_EXTRA", false);
		if(acceptFromNotification)
		{
			callView.showConnected();
		}
		new CallReceiver();
		// CallReceiver.listener is a static field, so it keeps a reference to this activity until
		// it is reassigned.
		CallReceiver.listener = new ActivityCallBridge(this)
		{
		};

		// Registers this activity as the listener, authenticated with the stored access token.
		SignalingClient.getInstance().connect(this, sessionManager.getAccessToken(), repository);
	}

	/**
	 * The camera is checked only for video calls. A false return means setup waits for
	 * onRequestPermissionsResult under request code 1, and the order of the requested array must
	 * match the indexes read there.
	 */
	public final boolean checkPermissions()
	{
		if((isVideoCall() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED)
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
		{
			//permission not granted -> show a dialog asking for permission
			ActivityCompat.requestPermissions(this, isVideoCall()? new String[]{ Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA } : new String[]{ Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE }, 1);
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The application must implement ComponentHolder and supply an AppComponent2, or this cast
		// fails.
		AppComponent2 appComponent = (AppComponent2) ((ComponentHolder) getApplication()).getComponent();

		this.repository = appComponent.getEndpointManagerProvider().get();

		this.sessionManager = appComponent.getTokenStorageProvider().get();

		Log.d(TAG, "onCreate()");

		callModel = (CallModel) getIntent().getSerializableExtra("EXTRA_MODEL");
		callType = callModel.callType;
		// Direction is reduced to 1 for incoming and 2 for outgoing.
		callDirection = callModel.isIncoming? 1 : 2;

		if(isIncomingCall())
		{
			// Sends notification id 101 to NotificationBroadcastReceiver before the call screen is
			// shown.
			Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
			intent.putExtra("notificationId", 101);
			sendBroadcast(intent);
		}

		Window window = this.getWindow();
		// These two window flags are added before super.onCreate; the lock-screen flags follow
		// after it.
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		super.onCreate(savedInstanceState);

		// Lets the call show over the lock screen, dismiss the keyguard, turn the screen on and
		// keep it on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_video_call);

		// if incoming call - setup call immediately
		if(isIncomingCall())
		{
			// An incoming call is set up without a permission check; media waits for the
			// permission result.
			setupCall();
		}
		else
		{
			// if outgoing call - request permissions to microphone and camera
			if(checkPermissions())
			{
				setupCall();
			}
		}
	}

	/**
	 * Teardown order: the peer connection closes before its factory, capture stops before sources
	 * are disposed, and renderers are released before the EGL context they were initialized with.
	 */
	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy()");

		// disable proximity sensor
		if(proximitySensor != null)
		{
			proximitySensor.setActive(false);
		}

		if(callView != null)
		{
			// stop call timeout
			callView.cancelCallTimeout();
			// stop ringtone
			callView.stopRingtone();
			// stop all sounds
			callView.stopSounds(true);
		}

		Log.d(TAG, "closePeerConnection");
		// If no peer connection was ever created, the resulting exception is caught and logged,
		// and teardown continues.
		try
		{
			peerConnection.close();
			peerConnection.dispose();
			peerConnection = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.d(TAG, "e in closePeerConnection() = " + e.getMessage());
		}

		// Closes the signaling connection opened at the end of setupCall.
		SignalingClient.getInstance().disconnect();

		if(videoCapturer != null)
		{
			try
			{
				videoCapturer.stopCapture();
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		if(localVideoSource != null)
		{
			localVideoSource.dispose();
		}

		if(localAudioSource != null)
		{
			localAudioSource.dispose();
		}

		if(videoCapturer != null)
		{
			videoCapturer.dispose();
		}

		if(localVideoView != null)
		{
			localVideoView.release();
		}

		if(remoteVideoView != null)
		{
			remoteVideoView.release();
		}

		if(peerConnectionFactory != null)
		{
			peerConnectionFactory.dispose();
		}

		if(eglBase != null)
		{
			eglBase.release();
		}

		((AudioManager)getSystemService(AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);

		super.onDestroy();
	}

	/**
	 * Left empty, so Back does not leave the call; the screen closes through hangUp, the media
	 * timeout or a permission denial.
	 */
	@Override
	public void onBackPressed()
	{
	}

	/**
	 * proximitySensor is null until setupCall runs, for example while an outgoing call waits for
	 * permissions.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if(proximitySensor != null)
		{
			proximitySensor.sensorManager.unregisterListener(proximitySensor);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(proximitySensor != null)
		{
			proximitySensor.sensorManager.registerListener(proximitySensor, proximitySensor.sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Permission result for request code 1. The grant count must equal the requested count: an
	 * audio call asks for three, so only indexes 0 to 2 are read, and the short-circuit before
	 * index 3 keeps an audio call from reading past the array. A cancelled dialog gives an empty
	 * array and falls into the denied branch.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		String allPermissions[] = isVideoCall()?
				new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA} :
				new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE};

		if(requestCode == 1 &&
				grantResults.length == allPermissions.length &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED &&
				grantResults[1] == PackageManager.PERMISSION_GRANTED &&
				grantResults[2] == PackageManager.PERMISSION_GRANTED &&
				(!isVideoCall() || grantResults[3] == PackageManager.PERMISSION_GRANTED))
		{
			// For an incoming call setupCall already ran in onCreate, so callView and the
			// renderers exist when initWebRtc reads them.
			if(isIncomingCall())
			{
				initWebRtc();
				configureAudio(callType);
				acceptCall();
			}
			else
			{
				setupCall();
			}
		}
		else
		{
			// Denial on an incoming call still sends Stop through hangUp; an outgoing call just
			// closes.
			if(isIncomingCall())
			{
				hangUp();
			}
			else
			{
				finish();
			}
		}
	}

	public final boolean isIncomingCall()
	{
		boolean isIncoming = callDirection == 1;
		return isIncoming;
	}

	public final boolean isVideoCall()
	{
		// For example "VIDEO" and "video" both count as video; "Audio" does not.
		return callType.equalsIgnoreCase("Video");
	}

	/**
	 * The parameter shadows the field; callers pass callType itself. Video routes volume keys to
	 * the music stream with the speaker on, and audio uses the voice-call stream with the speaker
	 * off.
	 */
	public final void configureAudio(String callType)
	{
		Log.d(TAG, "setVolumeControlSet, callType = " + callType);
		AudioManager audioManager = ((AudioManager)getSystemService(AUDIO_SERVICE));
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		boolean mode = true;
		if(callType.equalsIgnoreCase("Video"))
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mode = true;
		}
		else
		{
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			mode = false;
		}
		audioManager.setSpeakerphoneOn(mode);
	}

	public void initWebRtc()
	{
		// One STUN server plus one TURN relay reached over both UDP and TCP.
		iceServers = new ArrayList<>();
		PeerConnection.IceServer iceServer = PeerConnection.IceServer
				.builder("stun:stun.l.google.com:19302").createIceServer();
		iceServers.add(iceServer);

		PeerConnection.IceServer iceServer5 = PeerConnection.IceServer.builder("turn:relay.example:3478?transport=udp").setUsername("TURN_USERNAME").setPassword("TURN_PASSWORD").createIceServer();
		iceServers.add(iceServer5);

		PeerConnection.IceServer iceServer6 = PeerConnection.IceServer.builder("turn:relay.example:3478?transport=tcp").setUsername("TURN_USERNAME").setPassword("TURN_PASSWORD").createIceServer();
		iceServers.add(iceServer6);

		eglBase = EglBase.create();
		// Initialize PeerConnectionFactory globals.
		PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions
				.builder(this).setEnableInternalTracer(true).createInitializationOptions();
		// The global initialize must run before the factory builder is used.
		PeerConnectionFactory.initialize(initializationOptions);

		// Create a new PeerConnectionFactory instance - using hardware encoder and decoder.
		PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder();
		// Only video calls get codec factories bound to the EGL context; audio calls build the
		// factory without them.
		if(isVideoCall())
		{
			org.webrtc.VideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
					eglBase.getEglBaseContext(), true, true
			);
			org.webrtc.VideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

			builder.setVideoDecoderFactory(defaultVideoDecoderFactory).setVideoEncoderFactory(defaultVideoEncoderFactory);
		}

		peerConnectionFactory = builder.createPeerConnectionFactory();

		// create an AudioSource instance
		localAudioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
		// Audio and video track ids are fixed labels, "101" and "100", with "102" used for the
		// local stream.
		localAudioTrack = peerConnectionFactory.createAudioTrack("101", localAudioSource);

		// microphone button
		callView.micIcon.setOnClickListener(new CallerClickListener(callView, 0));

		// create video only in video call
		if(isVideoCall())
		{
			localVideoView.init(eglBase.getEglBaseContext(), null);
			localVideoView.setZOrderMediaOverlay(true);
			localVideoView.setEnableHardwareScaler(true);

			remoteVideoView.init(eglBase.getEglBaseContext(), null);
			remoteVideoView.setEnableHardwareScaler(true);
			remoteVideoView.setMirror(true);

			// Camera1Enumerator(false) captures to byte buffers rather than textures; the front
			// camera is preferred.
			videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
			// With no camera, the video source and track stay null and createPeerConnection2 adds
			// only audio.
			if(videoCapturer != null)
			{
				localVideoSource = peerConnectionFactory.createVideoSource(false);

				SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper
						.create(Thread.currentThread().getName(), eglBase.getEglBaseContext());
				videoCapturer.initialize(surfaceTextureHelper, localVideoView.getContext(),
						localVideoSource.getCapturerObserver());
				// Requests 1024 by 720 at 30 frames per second.
				videoCapturer.startCapture(1024, 720, 30);

				localVideoTrack = peerConnectionFactory.createVideoTrack("100", localVideoSource);
				localVideoTrack.addSink(localVideoView);
				localVideoView.setMirror(true);
			}
		}
	}

	/**
	 * Needs initWebRtc to have run, since it uses the factory and the local audio track. Plan B
	 * semantics goes with the stream-based addStream call used below.
	 */
	public final void createPeerConnection2()
	{
		Log.d(TAG, "createPeerConnection()");
		PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
		// TCP candidates are only useful when connecting to a server that supports
		// ICE-TCP.
		rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
		rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.PLAN_B;

		rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
		rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
		// Continual gathering means candidates can keep arriving during the call, each through
		// onIceCandidate.
		rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
		// Use ECDSA encryption.
		rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

		Log.d(TAG, "before createPeerConnection()");
		peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, new CustomPeerConnectionObserver()
		{
			@Override
			public void onAddStream(MediaStream mediaStream)
			{
				Log.d(tag, "onAddStream() called with: mediaStream = [" + mediaStream + "]");
				// Observer callbacks come on a WebRTC thread, so each view update is posted to the
				// UI thread.
				runOnUiThread(new AddStreamTask(ActivityCall.this, mediaStream));
			}

			@Override
			public void onConnectionChange(PeerConnection.PeerConnectionState newState)
			{
				Log.d(TAG, "onConnectionChange(), newState = " + newState.name());

				// Drops and failures post flag 0 first for outgoing calls, then flag 1 for both
				// directions; CONNECTED posts 2, CLOSED posts 3, and NEW or CONNECTING post
				// nothing.
				if(newState.equals(PeerConnection.PeerConnectionState.DISCONNECTED) ||
						newState.equals(PeerConnection.PeerConnectionState.FAILED))
				{
					if(!isIncomingCall())
					{
						runOnUiThread(new ConnectionStateTask(ActivityCall.this, DEFAULT_FLAG));
					}
					runOnUiThread(new ConnectionStateTask(ActivityCall.this, 1));
				}
				else if(newState.equals(PeerConnection.PeerConnectionState.CONNECTED))
				{
					runOnUiThread(new ConnectionStateTask(ActivityCall.this, 2));
				}
				else if(newState.equals(PeerConnection.PeerConnectionState.CLOSED))
				{
					runOnUiThread(new ConnectionStateTask(ActivityCall.this, 3));
				}
			}

			@Override
			public void onIceCandidate(IceCandidate iceCandidate)
			{
				Log.d(tag, "onIceCandidate() called with: iceCandidate = [" + iceCandidate + "]");
				Log.d(TAG, "onIceCandidate()");
				// The answering side sends candidates at once; the calling side stores them for
				// flushPostponedCandidates.
				if(isIncomingCall())
				{
					sendIceCandidate(iceCandidate);
				}
				else
				{
					Log.d(TAG, "postpone iceCandidate");
					postponedCandidates.add(iceCandidate);
				}

			}
		});

		Log.d(TAG, "addStreamToLocalPeer()");
		//creating local mediastream
		MediaStream stream = peerConnectionFactory.createLocalMediaStream("102");
		Log.d(TAG, "after createLocalMediaStream");
		stream.addTrack(localAudioTrack);
		Log.d(TAG, "after addTrack localAudioTrack");

		if(isVideoCall())
		{
			if(localVideoTrack != null)
			{
				stream.addTrack(localVideoTrack);
				Log.d(TAG, "after addTrack localVideoTrack");
			}
		}

		peerConnection.addStream(stream);
		Log.d(TAG, "after addStream");
	}

	/**
	 * Builds a type 1 invocation with target SendIce, for example
	 * {"arguments":[{"sdpMLineIndex":0,"sdpMid":"audio","candidate":"candidate:..."}],"invocationId":"2","streamIds":[],"target":"SendIce","type":1}
	 * followed by the separator. A failure is only logged, so that candidate is not sent.
	 */
	public void sendIceCandidate(IceCandidate iceCandidate)
	{
		SignalingClient client = SignalingClient.getInstance();
		try
		{
			JSONObject message = new JSONObject();
			JSONObject candidateJson = new JSONObject();
			candidateJson.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
			candidateJson.put("sdpMid", iceCandidate.sdpMid);
			candidateJson.put("candidate", iceCandidate.sdp);
			JSONArray arguments = new JSONArray();
			arguments.put(candidateJson);
			message.put("arguments", arguments);
			message.put("invocationId", "2");
			message.put("streamIds", new JSONArray());
			message.put("target", "SendIce");
			message.put("type", 1);
			// messages end with the record separator character
			client.send(message.toString() + "\u001e");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.d("k", "e in sendIceCandidate = " + e.getMessage());
		}
	}

	/**
	 * Sends stored candidates in gathering order, then starts a new list, so candidates gathered
	 * later wait for another flush. callerId is only handed on to CallerIdTask.
	 */
	public void flushPostponedCandidates(String callerId)
	{
		for(IceCandidate candidate : postponedCandidates)
		{
			Log.d(TAG, "emit postponed IceCandidate");
			sendIceCandidate(candidate);
		}

		postponedCandidates = new ArrayList<>();

		runOnUiThread(new CallerIdTask(this, callerId, DEFAULT_FLAG));
	}

	/**
	 * Two passes: front cameras first, then the rest. For devices listed as [back, front], the
	 * front one is returned in the first pass; null means none could be opened.
	 */
	private VideoCapturer createCameraCapturer(CameraEnumerator enumerator)
	{
		final String[] deviceNames = enumerator.getDeviceNames();

		// First, try to find front facing camera
		Logging.d(TAG, "Looking for front facing cameras.");
		for(String deviceName : deviceNames)
		{
			if(enumerator.isFrontFacing(deviceName))
			{
				Logging.d(TAG, "Creating front facing camera capturer.");
				VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if(videoCapturer != null)
				{
					return videoCapturer;
				}
			}
		}

		// Front facing camera not found, try something else
		Logging.d(TAG, "Looking for other cameras.");
		for(String deviceName : deviceNames)
		{
			if(!enumerator.isFrontFacing(deviceName))
			{
				Logging.d(TAG, "Creating other camera capturer.");
				VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if(videoCapturer != null)
				{
					return videoCapturer;
				}
			}
		}

		return null;
	}

	/**
	 * Does nothing without a peer connection. Audio calls turn on the proximity sensor, and video
	 * calls also offer to receive video.
	 */
	public final void startCall()
	{
		Log.d(TAG, "doCall");

		sdpConstraints = new MediaConstraints();

		sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
		if(!isVideoCall())
		{
			proximitySensor.setActive(true);
		}
		else
		{
			sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
		}

		if(peerConnection != null)
		{
			peerConnection.createOffer(new CustomSdpObserver("localCreateOffer") {
				@Override
				public void onCreateSuccess(SessionDescription sessionDescription)
				{
					super.onCreateSuccess(sessionDescription);
					// The local description is set before the offer goes out.
					peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);

					Log.d(TAG, "OnCreateOfferSuccess");

					if (isReadyToSend)
					{
						if (shouldResendOffer)
						{
							SignalingClient client = SignalingClient.getInstance();
							try
							{
								JSONObject message = new JSONObject();
								JSONArray arguments = new JSONArray();
								// ResendOffer carries only the SDP text.
								arguments.put(sessionDescription.description);
								message.put("arguments", arguments);
								message.put("invocationId", "1");
								message.put("streamIds", new JSONArray());
								message.put("target", "ResendOffer");
								message.put("type", 1);
								client.send(message.toString() + "\u001e");
							}
							catch(Exception e)
							{
								Log.d("k", "e in resendOffer = " + e.getMessage());
								e.printStackTrace();
							}
						}
						else
						{
							SignalingClient client = SignalingClient.getInstance();
							try
							{
								JSONObject message = new JSONObject();
								JSONArray arguments = new JSONArray();
								// CallingWithConsultation arguments are, in order: 0L, the call
								// type, the SDP, 0 and the call id.
								arguments.put(0L);
								arguments.put(callType);
								arguments.put(sessionDescription.description);
								arguments.put(0);
								arguments.put(callId);
								message.put("arguments", arguments);
								message.put("invocationId", "1");
								message.put("target", "CallingWithConsultation");
								message.put("type", 1);
								client.send(message.toString() + "\u001e");
							}
							catch(Exception e)
							{
								Log.d("k", "e in sendOffer = " + e.getMessage());
								e.printStackTrace();
							}
						}
					}
					else
					{
						// Not ready yet: OfferRetryTask gets this observer and runs after 1000 ms.
						handler.postDelayed(new OfferRetryTask(this), 1000L);
					}
				}

			}, sdpConstraints);
		}
	}

	/**
	 * Needs peerConnection to exist with the remote offer already applied, because WebRTC answers
	 * only to a set remote description.
	 */
	public final void createAnswer()
	{
		sdpConstraints = new MediaConstraints();

		sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
		if(!isVideoCall())
		{
			proximitySensor.setActive(true);
		}
		else
		{
			sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
		}

		peerConnection.createAnswer(new CustomSdpObserver("localCreateAns") {
			@Override
			public void onCreateSuccess(SessionDescription sessionDescription)
			{
				super.onCreateSuccess(sessionDescription);
				peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);

				Log.d(TAG, "onCreateAnswerSuccess()");

				SignalingClient client = SignalingClient.getInstance();
				try
				{
					JSONObject message = new JSONObject();
					JSONArray arguments = new JSONArray();
					arguments.put(sessionDescription.description);
					message.put("arguments", arguments);
					// Answers go out as SendAnswer with invocation id "3"; offers use "1",
					// candidates "2", Respond "4" and Stop "5".
					message.put("invocationId", "3");
					message.put("streamIds", new JSONArray());
					message.put("target", "SendAnswer");
					message.put("type", 1);
					client.send(message.toString() + "\u001e");
				}
				catch(Exception e)
				{
					Log.d("k", "e in sendAnswer = " + e.getMessage());
					e.printStackTrace();
				}
			}
		}, sdpConstraints);
	}

	/**
	 * Only tells the server the call is answered and updates the view; media setup runs
	 * separately, before this in the permission path.
	 */
	public final void acceptCall()
	{
		callView.showConnected();

		if(!isVideoCall())
		{
			proximitySensor.setActive(true);
		}

		SignalingClient client = SignalingClient.getInstance();
		try
		{
			JSONObject message = new JSONObject();
			message.put("arguments", new JSONArray());
			message.put("invocationId", "4");
			message.put("streamIds", new JSONArray());
			message.put("target", "Respond");
			message.put("type", 1);
			client.send(message.toString() + "\u001e");
		}
		catch(Exception e)
		{
			Log.d("k", "e in sendRespond = " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Sends Stop before finishing; native teardown is left to onDestroy. Only outgoing calls set a
	 * duration result.
	 */
	public final void hangUp()
	{
		proximitySensor.setActive(false);

		if(callView != null)
		{
			// stop call timeout
			callView.cancelCallTimeout();
			// stop ringtone
			callView.stopRingtone();
			// stop all sounds
			callView.stopSounds(true);
		}

		SignalingClient client = SignalingClient.getInstance();
		try
		{
			JSONObject message = new JSONObject();
			message.put("arguments", new JSONArray());
			message.put("invocationId", "5");
			message.put("streamIds", new JSONArray());
			message.put("target", "Stop");
			message.put("type", 1);
			client.send(message.toString() + "\u001e");
		}
		catch(Exception e)
		{
			Log.d("k", "e in sendStop = " + e.getMessage());
			e.printStackTrace();
		}

		if(!isIncomingCall())
		{
			finishWithResult();
		}

		finish();
	}

	/**
	 * The call view's listener: PSCaller reaches the activity through it, and it ends the call when
	 * a busy or no-answer tone has played out.
	 */
	public static class CallerAdapter implements PSCaller.CallerListener
	{
		/**
		 * The activity whose hangUp the tone callback calls.
		 */
		public final ActivityCall activity;

		public CallerAdapter(ActivityCall activity)
		{
			this.activity = activity;
		}

		/** The call view's timeout ran out; the activity decides what the current state allows. */
		public void onTimeoutMedia()
		{
		}

		public void onToneFinished()
		{
			// Ending here also sends Stop and, for an outgoing call, sets the result.
			activity.hangUp();
		}
	}

	/** CallReceiver's listener: a GSM call reaches the activity through it. */
	public static class ActivityCallBridge implements CallReceiver.CallStateListener
	{
		public final ActivityCall activity;

		/**
		 * setupCall stores an anonymous subclass of this in CallReceiver.listener.
		 */
		public ActivityCallBridge(ActivityCall activity)
		{
			this.activity = activity;
		}
	}
}
