/*
 * Groups ResourceDecoder converters under string keys and answers which of them can turn a given
 * input class into a given output class. keys sets the search priority, and entriesByKey keeps
 * each key's registrations in insertion order. Lookups walk the keys first and then each key's
 * registrations. Every public method locks the instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandlerRegistry {
	/**
	 * Priority order of keys; after reorderKeys it may hold keys that have no registrations, and a
	 * key listed twice is visited twice.
	 */
	public final List<String> keys = new ArrayList<>();
	public final Map<String, List<Registration<?, ?>>> entriesByKey = new HashMap<>();

	public synchronized <T, R> void register(@NonNull String key, @NonNull ResourceDecoder<T, R> converter,
			@NonNull Class<T> inputClass,
			@NonNull Class<R> outputClass) {
		// A key used for the first time is appended to the end of keys, so it starts with the
		// lowest priority; registering the same converter twice stores it twice.
		List<Registration<?, ?>> registrations = getOrCreateList(key);
		registrations.add(new Registration<>(inputClass, outputClass, converter));
	}

	@NonNull
	public synchronized <T, R> List<ResourceDecoder<T, R>> getConverters(@NonNull Class<T> inputClass,
			@NonNull Class<R> outputClass) {
		List<ResourceDecoder<T, R>> result = new ArrayList<>();
		for (String key : keys) {
			List<Registration<?, ?>> resourceConverters = entriesByKey.get(key);
			// Keys added only through reorderKeys have no list in the map, so they are skipped
			// here.
			if (resourceConverters == null) {
				continue;
			}
			for (Registration<?, ?> entry : resourceConverters) {
				if (entry.matches(inputClass, outputClass)) {
					@SuppressWarnings("unchecked")
					ResourceDecoder<T, R> converter = (ResourceDecoder<T, R>) entry.converter;
					result.add(converter);
				}
			}
		}

		return result;
	}

	@NonNull
	public final synchronized List<Registration<?, ?>> getOrCreateList(@NonNull String key) {
		if (!keys.contains(key)) {
			keys.add(key);
		}
		List<Registration<?, ?>> registrations = entriesByKey.get(key);
		if (registrations == null) {
			registrations = new ArrayList<>();
			entriesByKey.put(key, registrations);
		}

		return registrations;
	}

	@NonNull
	public synchronized <T, R> List<Class<R>> getTargetClasses(@NonNull Class<T> inputClass,
			@NonNull Class<R> outputClass) {
		List<Class<R>> result = new ArrayList<>();
		for (String key : keys) {
			List<Registration<?, ?>> registrations = entriesByKey.get(key);
			if (registrations == null) {
				continue;
			}
			for (Registration<?, ?> registration : registrations) {
				// Output types are kept once each, in the order first seen.
				if (registration.matches(inputClass, outputClass) && !result.contains(registration.outputType)) {
					@SuppressWarnings("unchecked")
					Class<R> current = (Class<R>) registration.outputType;
					result.add(current);
				}
			}
		}

		return result;
	}

	/**
	 * Keys from newKeyOrder come first, in the given order, followed by the old keys it omits, in
	 * their old relative order; for example, [a, b, c] reordered with [c, x] becomes [c, x, a, b].
	 */
	public synchronized void reorderKeys(@NonNull List<String> newKeyOrder) {
		List<String> previousKeys = new ArrayList<>(keys);
		keys.clear();
		for (String key : newKeyOrder) {
			keys.add(key);
		}
		for (String previousKey : previousKeys) {
			if (!newKeyOrder.contains(previousKey)) {
				keys.add(previousKey);
			}
		}
	}

	public static class Registration<T, R> {
		public final Class<T> inputType;
		public final Class<R> outputType;
		public final ResourceDecoder<T, R> converter;

		public Registration(@NonNull Class<T> inputType, @NonNull Class<R> outputType,
				ResourceDecoder<T, R> converter) {
			this.inputType = inputType;
			this.outputType = outputType;
			this.converter = converter;
		}

		/**
		 * A registration matches when its input type is the requested input or a supertype of it,
		 * and its output type is the requested output or a subtype of it; for example, an
		 * Object-to-String entry matches a request for Integer to CharSequence.
		 */
		public boolean matches(@NonNull Class<?> inputClass, @NonNull Class<?> outputClass) {
			return inputType.isAssignableFrom(inputClass) && outputClass.isAssignableFrom(outputType);
		}
	}
}
