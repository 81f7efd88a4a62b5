/*
 * Version value whose fields are all final, ordered by major, minor and patch, then by pre-release
 * and build metadata. The constructor turns a null pre-release or metadata into "", so compareTo,
 * equals and hashCode call methods on them without null checks, while label may stay null. label
 * takes no part in ordering or equality. toString prints major.minor.patch plus "-label" when a
 * label is set, and omits pre-release and metadata.
 */
package unnamed;

import java.io.Serializable;

public class VersionInfo implements Comparable<VersionInfo> , Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final VersionInfo EMPTY = new VersionInfo( 0, 0, 0, null, null, null );
	public static VersionInfo empty() {
	    return EMPTY;
	}

	public VersionInfo( final int major, final int minor, final int patch, final String label, final String preRelease, final String meta ) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.label = label;
		
		this.preRelease = preRelease == null ? "" : preRelease;
		this.buildMeta = meta == null ? "" : meta;
	}

	public final int major;
	public final int minor;
	public final int patch;
	public final String label;
	
	public final String buildMeta;
	public final String preRelease;
	
	public String getBuildMeta() {
	    return buildMeta;
	}
	
	/**
	 * Returns whether a non-empty label is set.
	 */
	public boolean hasLabel(){
		return this.label != null && this.label.length() > 0;
	}

	@Override
	public int compareTo(final VersionInfo other) {
		if (other == this) return 0;
		
		int c;
		if (0 != (c = major - other.major)) return c;
	    if (0 != (c = minor - other.minor)) return c;
	    if (0 != (c = patch - other.patch)) return c;
	    // A release ranks above any pre-release with the same numbers: 1.0.0 with "" compares
	    // above 1.0.0 with "rc1".
	    if (preRelease.isEmpty() != other.preRelease.isEmpty()) return preRelease.isEmpty() ? 1 : -1;
	    if (0 != (c = preRelease.compareTo(other.preRelease))) return c;
		return buildMeta  .compareTo(other.buildMeta );
	}

	@Override
	public boolean equals(final Object objModel) {
		if (objModel == this) return true;
		if (objModel == null) return false;
		if (objModel.getClass() != this.getClass()) return false;
		
		final VersionInfo other = (VersionInfo) objModel;
		return
			   other.major      == major 
			&& other.minor      == minor 
			&& other.patch      == patch 
			&& other.buildMeta .equals( buildMeta  )
			&& other.preRelease.equals( preRelease );
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal versions hash alike. Because + binds tighter
		// than ^, major - minor + patch is added to the pre-release hash before the XOR.
		return buildMeta.hashCode() ^ preRelease.hashCode() + major - minor + patch;
	}

    @Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append( major );
		sb.append( '.' );
		sb.append( minor );
		sb.append( '.' );
		sb.append( patch );
		
		if ( hasLabel() ) {
			sb.append( '-' );
			sb.append( label );
		}
		
		return sb.toString();
	}

}
