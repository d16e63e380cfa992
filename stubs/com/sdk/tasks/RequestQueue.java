package com.sdk.tasks;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Part of the survey SDK's stand-in: the request queue, one file a request that could not be sent
 * (its URL on the first line, then its body), in the app's files.
 */
final class RequestQueue {
	private RequestQueue() {
	}

	static File folder(Context context) {
		return new File(context.getFilesDir(), "survey_queue");
	}

	static File[] files(Context context) {
		File[] files = folder(context).listFiles();
		return files == null ? new File[0] : files;
	}

	static void add(Context context, String url, String body) throws IOException {
		File folder = folder(context);
		folder.mkdirs();
		OutputStream out = new FileOutputStream(new File(folder, UUID.randomUUID().toString()));
		try {
			out.write((url + "\n" + body).getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	static String read(InputStream in) throws IOException {
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
