/*
 * Process-wide entry point: init creates one ConnectionClient and one SensorController on the
 * first call. device, event, media and screen all hand out that same client, so they share one
 * connection.
 */
package com.belnenex.api;

import android.content.Context;

public final class BelneNexAPI {
	private static BelneNexAPI instance;
	private final ConnectionClient manager;
	private final SensorController sensorController;

	private BelneNexAPI(Context ctx) {
		this.manager = new ConnectionClient(ctx);
		this.sensorController = new SensorController(ctx, manager);
	}

	/**
	 * Later calls reuse the first instance and ignore the Context they pass.
	 */
	public static BelneNexAPI init(Context ctx) {
		if (BelneNexAPI.instance == null)
			synchronized (BelneNexAPI.class) {
				if (BelneNexAPI.instance == null) {
					BelneNexAPI.instance = new BelneNexAPI(ctx);
				}
			}
		return instance;
	}

	public final IDevice device() {
		return manager;
	}

	public final IEvent event() {
		return manager;
	}

	/**
	 * Returns null while no device is connected.
	 */
	public final String getIpAddress() {
		return manager.getCurrentDevice() != null ? manager
				.getCurrentDevice().getIpAddress() : null;
	}

	public final IMedia media() {
		return manager;
	}

	public final IScreen screen() {
		return manager;
	}

	public final ISensor sensor() {
		return sensorController;
	}
}
