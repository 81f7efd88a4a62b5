package unnamed

import com.dormezo.utils.Debug

object AppConstants {

    /**
     * Plain false, so every if (DEBUG) below takes its else branch; flipping it switches all of
     * them at once.
     */
    val DEBUG = false

    /**
     * Runs once, on first access to the object, before the property initializers below it, so
     * those properties are still unset here.
     */
    init {
        Debug.Log.v(StringTable.decodeString(-513559114L), StringTable.decodeString(-47758199370L))
    }

    @JvmField
    val stringB = StringTable.decodeString(-82117937738L)
    @JvmField
    val stringC = StringTable.decodeString(-142247479882L)
    @JvmField
    val stringD = StringTable.decodeString(-223851858506L)
    @JvmField
    val stringE = StringTable.decodeString(-279686433354L)
    val stringF = StringTable.decodeString(-1967608580682L)
    val stringG = StringTable.decodeString(-2109342501450L)
    val stringH = StringTable.decodeString(-2328385833546L)
    val stringI = StringTable.decodeString(-2440054983242L)
    val stringJ = StringTable.decodeString(-2530249296458L)
    val stringK = StringTable.decodeString(-2564609034826L)
    val stringL = StringTable.decodeString(-2710637922890L)
    val intM = 25973352
    val stringN = StringTable.decodeString(-2852371843658L)
    val stringO = StringTable.decodeString(-2994105764426L)
    val stringP = StringTable.decodeString(-3204559161930L)
    /**
     * Unlike its neighbours this is a var, so any caller may replace it at runtime and readers see
     * the last assignment.
     */
    @JvmField
    var stringR: String = if (DEBUG)
        StringTable.decodeString(-3372062886474L)
    else
        StringTable.decodeString(-3479437068874L)

    @JvmField
    val stringS = if (DEBUG)
        StringTable.decodeString(-3586811251274L)
    else
        StringTable.decodeString(-3900343863882L)

    @JvmField
    val stringT = if (DEBUG)
        StringTable.decodeString(-4213876476490L)
    else
        StringTable.decodeString(-4372790266442L)

    val stringU = StringTable.decodeString(-4531704056394L)
    val stringV = if (DEBUG)
        StringTable.decodeString(-4699207780938L)
    else
        StringTable.decodeString(-4866711505482L)

    val stringW = if (DEBUG)
        StringTable.decodeString(-5034215230026L)
    else
        StringTable.decodeString(-5201718954570L)

    val stringX = if (DEBUG)
        StringTable.decodeString(-5369222679114L)
    else
        StringTable.decodeString(-5536726403658L)

    val stringY = if (DEBUG)
        StringTable.decodeString(-5704230128202L)
    else
        StringTable.decodeString(-5871733852746L)

    val stringZ = if (DEBUG)
        StringTable.decodeString(-6039237577290L)
    else
        StringTable.decodeString(-6206741301834L)

    val stringAA = if (DEBUG)
        StringTable.decodeString(-6374245026378L)
    else
        StringTable.decodeString(-6541748750922L)

    val stringBB = StringTable.decodeString(-6709252475466L)
    @JvmField
    val stringCC = StringTable.decodeString(-7082914630218L)

    /** Sent as APPLICATION_ID with every backend request, the placeholder the request entities use. */
    const val applicationId = "YOUR_APPLICATION_ID"

    /** The backend's request-encryption key, its header names and the zip header: hidden, so requests go out neither encrypted nor zipped. */
    val encryptorKey: String? = null
    val encryptorSecret: String? = null
    val encryptorSalt: String? = null
    val zipperKey: String? = null
    /** The help desk's chat key and mobile SDK app id: hidden. */
    val chatKey: String? = null
    val mobileSdkAppId: String? = null
    /** Singular's key and secret, the Google client ids and secret: hidden. */
    val singularApiKey: String? = null
    val singularApiSecret: String? = null
    val GOOGLE_SERVER_CLIENT_ID: String? = null
    val GOOGLE_CLIENT_ID: String? = null
    val GOOGLE_CLIENT_SECRET: String? = null
    /**
     * The credential sign-in's server client id, a deployment value the code doesn't hold: a
     * placeholder (its builder refuses an empty one), so the sign-in runs and fails as without an account.
     */
    val serverClientId = "server-client-id.placeholder"

    /** The social networks' client keys that ConfigKeys reads on each access: hidden. */
    fun primaryConfigValue(): String? = null
    fun secondaryConfigValue(): String? = null
    fun tertiaryConfigValue(): String? = null
    fun quaternaryConfigValue(): String? = null
    fun quinaryConfigValue(): String? = null
}
