/*
 * Bound service that owns the MediaPresentation on the device's second display and serves the
 * show, dismiss and content calls relayed by PresentationConnector. onCreate snapshots the display
 * list once and creates the binder; showOnSecondDisplay creates the presentation for displays[1]
 * on first use, records it by display id and shows it. The presentation field and bound flag are
 * read and written by PresentationConnector too.
 */
package com.raldelor.android.mwviceshow;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class PresentationService extends Service {
	/**
	 * Set by PresentationConnector on connect; cleared there on disconnect and here in onDestroy.
	 */
	public boolean bound = false;
	private DisplayManager displayManager;
	/**
	 * Display id to presentation; filled by showOnSecondDisplay and emptied by dismissForDisplay
	 * and the dismiss listener.
	 */
	private final SparseArray<MediaPresentation> presentations = new SparseArray<MediaPresentation>();
	/**
	 * Taken once in onCreate, so later display changes are not seen; index 1 is treated as the
	 * second display.
	 */
	private Display[] displays;

	public MediaPresentation presentation;
	private MediaRouter mediaRouter;

	private final MediaRouter.SimpleCallback routeCallback = new MediaRouter.SimpleCallback() {
		@Override
		public void onRouteSelected(MediaRouter router, int type,
				MediaRouter.RouteInfo info) {
			Log.d("service", "onRouteSelected: type=" + type + ", info=" + info);
			Log.e("service", "onRouteSelected");
			updateFromRoute();
		}

		@Override
		public void onRouteUnselected(MediaRouter router, int type,
				MediaRouter.RouteInfo info) {
			Log.d("service", "onRouteUnselected: type=" + type + ", info=" + info);
			Log.e("service", "onRouteUnselected");
			updateFromRoute();
		}

		@Override
		public void onRoutePresentationDisplayChanged(MediaRouter router,
				MediaRouter.RouteInfo info) {
			Log.d("service", "onRoutePresentationDisplayChanged: info=" + info);
			Log.e("service", "onRouteUnselected");
			updateFromRoute();
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
		mediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
		displays = displayManager.getDisplays();
		// Created before any bind, so onBind hands out this instance.
		binder = new LocalBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("service","onStartCommand() executed");
		return super.onStartCommand(intent, flags, startId);
	}

	private LocalBinder binder;


	@Override
	public IBinder onBind(Intent arg0) {
		return binder == null ? null : binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("service","onDestroy() executed");
		bound = false;
		if (presentation != null) {
			mediaRouter.removeCallback(routeCallback);
			Log.i("service",
					"Dismissing presentation because the activity is no longer visible.");
			presentation.dismiss();
			presentation = null;
		}

		if (hasSecondDisplay()) {
			// Dismisses the copy registered for the second display in the map.
			dismissForDisplay(displays[1]);
		}
	}

	private void dismissForDisplay(Display display) {
		try {
			final int displayId = display.getDisplayId();
			MediaPresentation presentation = presentations.get(displayId);
			if (presentation != null) {
				presentation.dismiss();
				// The dismiss listener deletes the same id again, which SparseArray tolerates.
				presentations.delete(displayId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateFromRoute() {
		Display presentationDisplay = null;
		MediaRouter.RouteInfo route = mediaRouter
				.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
		if (route != null) {
			presentationDisplay = route.getPresentationDisplay();
		}
		if (presentation != null) {
			presentation.dismiss();
			presentation = null;
		}
		if (presentation == null && presentationDisplay != null) {
			presentation = new MediaPresentation(this, presentationDisplay);
			presentation
					.setOnDismissListener(dismissListener);
			// From N on the window type is TYPE_PHONE, before that TYPE_TOAST; the presentation
			// window is created from a service, not an activity. From R on the presentation's own
			// window context fixes its type (TYPE_PRESENTATION), and another type is refused.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// TYPE_PRESENTATION stays
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				presentation.getWindow()
						.setType(WindowManager.LayoutParams.TYPE_PHONE);
			} else {
				presentation.getWindow()
						.setType(WindowManager.LayoutParams.TYPE_TOAST);
			}
			try {
				presentation.show();
			} catch (WindowManager.InvalidDisplayException ex) {
				// show throws this when the display disappeared meanwhile; clearing the field lets
				// a later attempt rebuild it.
				presentation = null;
			}
		}
	}

	public void showOnSecondDisplay() {
		try {
			if (hasSecondDisplay()) {
				final int displayId = displays[1].getDisplayId();
				// An existing presentation is reused, so repeated calls only re-register and
				// re-show it.
				if (presentation == null) {
					presentation = new MediaPresentation(this, displays[1]);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						// TYPE_PRESENTATION stays
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						presentation.getWindow()
								.setType(WindowManager.LayoutParams.TYPE_PHONE);
					} else {
						presentation.getWindow()
								.setType(WindowManager.LayoutParams.TYPE_TOAST);
					}
					presentation
							.setOnDismissListener(dismissListener);
				}
				// Only the first registration for a display id is kept.
				if(presentations.get(displayId) == null){
					presentations.put(displayId, presentation);
				}
				// Skipping show when already visible keeps a repeated call from showing the same
				// dialog twice.
				if (!presentation.isShowing()) {
					presentation.show();
				}

			}
		} catch (Exception ex) {
			// Any failure, such as a removed display or a refused window type, drops the
			// presentation so the next call recreates it.
			presentation = null;
			ex.printStackTrace();
		}

	}

	private boolean hasSecondDisplay() {
		if (displays != null && displays.length > 1) {
			// isValid turns false once the display has been removed.
			if (displays[1] != null && displays[1].isValid()) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}
	/**
	 * The presentation field is kept, so a later showOnSecondDisplay re-shows and re-registers the
	 * same instance.
	 */
	public void dismissSecondDisplay(){
		if (hasSecondDisplay()) {
			dismissForDisplay(displays[1]);
		}
	}
	public void showContent(String content){
		if(presentation!=null){
			// Null or empty content hides the order area; other text is shown there.
			if (content == null || content.length() == 0) {
				presentation.hideOrderInfo();
			} else {
				presentation.showOrderInfo(content);
			}
		}
	}
	public void refreshPresentation(){
		if(presentation!=null){
			presentation.startSlideshow();
		}
	}


	private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// The cast holds because this listener is attached only to MediaPresentation
			// instances.
			MediaPresentation presentation = (MediaPresentation) dialog;
			int displayId = presentation.getDisplay().getDisplayId();
			presentations.delete(displayId);
		}
	};

	/**
	 * Works only within this process: getService hands back the outer service object directly.
	 */
	public class LocalBinder extends Binder {
		public void startPresentation(){
			showOnSecondDisplay();
		}
		public Service getService() {
			return PresentationService.this;
		}
	}

	/**
	 * Uses the same order area as showContent but never hides it on empty text.
	 */
	public void showNotice(String msg) {
		if(presentation != null){
			presentation.showOrderInfo(msg);
		}

	}

	public void resetPresentation() {
		if(presentation != null){
			presentation.hideOrderInfo();
		}
	}
}
