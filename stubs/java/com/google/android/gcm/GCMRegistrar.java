// Stand-in for the GCM client library (not served): register() plays the push service,
// answering at once with a registration broadcast that carries a new id.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra("registration_id", UUID.randomUUID().toString()));
	}
}
