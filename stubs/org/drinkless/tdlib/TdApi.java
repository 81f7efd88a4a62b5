// Stand-in for TDLib's Java API (org.drinkless.tdlib.TdApi): the request and answer objects the app sends to Client.
// CONSTRUCTOR ids here are this stand-in's own (hash of the type name); the app only compares them with these constants.
package org.drinkless.tdlib;

public class TdApi {
    private TdApi() {
    }

    public abstract static class Object {
        public abstract int getConstructor();

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    public abstract static class Function<R extends Object> extends Object {
    }

    public static class Ok extends Object {
        public static final int CONSTRUCTOR = "ok".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Error extends Object {
        public static final int CONSTRUCTOR = "error".hashCode();
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }

        @Override
        public String toString() {
            return "Error(" + code + ", " + message + ")";
        }
    }

    public abstract static class AuthorizationState extends Object {
    }

    public static class AuthorizationStateWaitTdlibParameters extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitTdlibParameters".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitPhoneNumber extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitPhoneNumber".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitEmailAddress extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitEmailAddress".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitEmailCode extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitEmailCode".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitCode extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitCode".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitOtherDeviceConfirmation extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitOtherDeviceConfirmation".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitRegistration extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitRegistration".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitPassword extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateWaitPassword".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateReady extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateReady".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateLoggingOut extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateLoggingOut".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateClosing extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateClosing".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateClosed extends AuthorizationState {
        public static final int CONSTRUCTOR = "authorizationStateClosed".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class UpdateAuthorizationState extends Object {
        public static final int CONSTRUCTOR = "updateAuthorizationState".hashCode();
        public AuthorizationState authorizationState;

        public UpdateAuthorizationState(AuthorizationState authorizationState) {
            this.authorizationState = authorizationState;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public abstract static class UserType extends Object {
    }

    public static class Usernames extends Object {
        public static final int CONSTRUCTOR = "usernames".hashCode();
        public String[] activeUsernames;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Minithumbnail extends Object {
        public static final int CONSTRUCTOR = "minithumbnail".hashCode();
        public int width;
        public int height;
        public byte[] data;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class LocalFile extends Object {
        public static final int CONSTRUCTOR = "localFile".hashCode();
        public String path;
        public boolean isDownloadingActive;
        public boolean isDownloadingCompleted;
        public long downloadedSize;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class RemoteFile extends Object {
        public static final int CONSTRUCTOR = "remoteFile".hashCode();
        public String id;
        public String uniqueId;
        public boolean isUploadingActive;
        public boolean isUploadingCompleted;
        public long uploadedSize;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class File extends Object {
        public static final int CONSTRUCTOR = "file".hashCode();
        public int id;
        public long size;
        public long expectedSize;
        public LocalFile local;
        public RemoteFile remote;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class ProfilePhoto extends Object {
        public static final int CONSTRUCTOR = "profilePhoto".hashCode();
        public long id;
        public File small;
        public File big;
        public Minithumbnail minithumbnail;
        public boolean hasAnimation;
        public boolean isPersonal;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class User extends Object {
        public static final int CONSTRUCTOR = "user".hashCode();
        public long id;
        public String firstName;
        public String lastName;
        public Usernames usernames;
        public String phoneNumber;
        public int accentColorId;
        public long backgroundCustomEmojiId;
        public int profileAccentColorId;
        public long profileBackgroundCustomEmojiId;
        public ProfilePhoto profilePhoto;
        public boolean isContact;
        public boolean isMutualContact;
        public boolean isCloseFriend;
        public boolean isPremium;
        public boolean isSupport;
        public boolean hasActiveStories;
        public boolean hasUnreadActiveStories;
        public boolean restrictsNewChats;
        public boolean haveAccess;
        public UserType type;
        public String languageCode;
        public boolean addedToAttachmentMenu;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Users extends Object {
        public static final int CONSTRUCTOR = "users".hashCode();
        public int totalCount;
        public long[] userIds;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class PhoneNumberAuthenticationSettings extends Object {
        public static final int CONSTRUCTOR = "phoneNumberAuthenticationSettings".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SetLogVerbosityLevel extends Function<Ok> {
        public static final int CONSTRUCTOR = "setLogVerbosityLevel".hashCode();
        public int newVerbosityLevel;

        public SetLogVerbosityLevel(int newVerbosityLevel) {
            this.newVerbosityLevel = newVerbosityLevel;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class GetAuthorizationState extends Function<AuthorizationState> {
        public static final int CONSTRUCTOR = "getAuthorizationState".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SetTdlibParameters extends Function<Ok> {
        public static final int CONSTRUCTOR = "setTdlibParameters".hashCode();
        public boolean useTestDc;
        public String databaseDirectory;
        public boolean useFileDatabase;
        public boolean useMessageDatabase;
        public boolean useSecretChats;
        public int apiId;
        public String apiHash;
        public String systemLanguageCode;
        public String deviceModel;
        public String systemVersion;
        public String applicationVersion;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SetAuthenticationPhoneNumber extends Function<Ok> {
        public static final int CONSTRUCTOR = "setAuthenticationPhoneNumber".hashCode();
        public String phoneNumber;
        public PhoneNumberAuthenticationSettings settings;

        public SetAuthenticationPhoneNumber(String phoneNumber, PhoneNumberAuthenticationSettings settings) {
            this.phoneNumber = phoneNumber;
            this.settings = settings;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class CheckAuthenticationCode extends Function<Ok> {
        public static final int CONSTRUCTOR = "checkAuthenticationCode".hashCode();
        public String code;

        public CheckAuthenticationCode(String code) {
            this.code = code;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class CheckAuthenticationPassword extends Function<Ok> {
        public static final int CONSTRUCTOR = "checkAuthenticationPassword".hashCode();
        public String password;

        public CheckAuthenticationPassword(String password) {
            this.password = password;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class GetMe extends Function<User> {
        public static final int CONSTRUCTOR = "getMe".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class GetUser extends Function<User> {
        public static final int CONSTRUCTOR = "getUser".hashCode();
        public long userId;

        public GetUser(long userId) {
            this.userId = userId;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class GetContacts extends Function<Users> {
        public static final int CONSTRUCTOR = "getContacts".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class DownloadFile extends Function<File> {
        public static final int CONSTRUCTOR = "downloadFile".hashCode();
        public int fileId;
        public int priority;
        public long offset;
        public long limit;
        public boolean synchronous;

        public DownloadFile(int fileId, int priority, long offset, long limit, boolean synchronous) {
            this.fileId = fileId;
            this.priority = priority;
            this.offset = offset;
            this.limit = limit;
            this.synchronous = synchronous;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class ResendAuthenticationCode extends Function<Ok> {
        public static final int CONSTRUCTOR = "resendAuthenticationCode".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class LogOut extends Function<Ok> {
        public static final int CONSTRUCTOR = "logOut".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Close extends Function<Ok> {
        public static final int CONSTRUCTOR = "close".hashCode();

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }
}
