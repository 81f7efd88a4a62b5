package me.sync.phone_call_recording_library;

public final class R {
	private R() {}
}
