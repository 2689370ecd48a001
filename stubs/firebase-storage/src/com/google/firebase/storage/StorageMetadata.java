// Stand-in for Firebase Storage's StorageMetadata: only the content type reaches the stub server.
package com.google.firebase.storage;

public class StorageMetadata {
    String contentType = "application/octet-stream";

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        /** The stub server keeps no custom metadata. */
        public Builder setCustomMetadata(String key, String value) {
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
