/*
 * Immutable pair of a library name and a version string, with equality, hashing and a readable
 * form based on both values.
 */
package util;

import java.util.Objects;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only the version is checked here; a null version throws with the message "Null version".
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return this.libraryName.equals(that.libraryName) && this.version.equals(that.version);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes both field hashes with 1000003, so values that are equal under equals always hash
        // alike.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version=")
                .append(this.version).append("}").toString();
    }
}
