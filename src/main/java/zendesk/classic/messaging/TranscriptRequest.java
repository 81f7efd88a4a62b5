/*
 * Immutable description of a transcript request: a subject, a body, optional from and to
 * addresses, a primary TranscriptType and an optional fallback type. TranscriptBuilder is the
 * public way to make one, because the constructor is package-private. Only primaryType must be
 * given up front.
 */
package zendesk.classic.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/** @hide */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TranscriptRequest {
  private final String subject;
  private final String body;
  private final String fromAddress;
  private final String toAddress;
  private final TranscriptType primaryType;
  /**
   * Null when no fallback is set; getFallbackType returns that null unchanged.
   */
  private final TranscriptType fallbackType;

  TranscriptRequest(
      String subject,
      String body,
      @Nullable String fromAddress,
      @Nullable String toAddress,
      TranscriptType primaryType,
      @Nullable TranscriptType fallbackType) {
    this.subject = subject;
    this.body = body;
    this.fromAddress = fromAddress;
    this.toAddress = toAddress;
    this.primaryType = primaryType;
    this.fallbackType = fallbackType;
  }

  /**
   * The getters are package-private, so only code in this package reads the request's parts.
   */
  TranscriptType getPrimaryType() {
    return primaryType;
  }

  String getBody() {
    return body;
  }

  String getSubject() {
    return subject;
  }

  TranscriptType getFallbackType() {
    return fallbackType;
  }

  /** @hide */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public enum TranscriptType {
    TRANSCRIPT_PROMPT,
    TRANSCRIPT_EMAIL
  }

  /** @hide */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static class TranscriptBuilder {
    final TranscriptType primaryType;
    String subject;
    String body;
    /**
     * Fields left unset reach build as null, and subject and body also start as null. A request
     * built from primaryType alone therefore carries only that type.
     */
    String fromAddress = null;
    String toAddress = null;
    TranscriptType fallbackType = null;

    /**
     * primaryType is final and set only here, so every built request has the type given to this
     * constructor.
     */
    public TranscriptBuilder(@NonNull TranscriptType primaryType) {
      this.primaryType = primaryType;
    }

    public TranscriptBuilder setSubject(String subject) {
      this.subject = subject;
      return this;
    }

    public TranscriptBuilder setBody(String body) {
      this.body = body;
      return this;
    }

    public TranscriptBuilder setFallbackType(TranscriptType fallbackType) {
      this.fallbackType = fallbackType;
      return this;
    }

    public TranscriptRequest build() {
      return new TranscriptRequest(subject, body, fromAddress, toAddress, primaryType, fallbackType);
    }
  }
}
