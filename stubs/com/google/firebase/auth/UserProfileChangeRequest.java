// Stand-in for Firebase Auth's UserProfileChangeRequest: the display name and photo to store with an
// account kept on this device. Only the values given to the Builder are changed.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {

    final String displayName;
    final Uri photoUri;
    final boolean hasDisplayName;
    final boolean hasPhotoUri;

    private UserProfileChangeRequest(Builder builder) {
        displayName = builder.displayName;
        photoUri = builder.photoUri;
        hasDisplayName = builder.hasDisplayName;
        hasPhotoUri = builder.hasPhotoUri;
    }

    public static class Builder {

        private String displayName;
        private Uri photoUri;
        private boolean hasDisplayName;
        private boolean hasPhotoUri;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            hasDisplayName = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            hasPhotoUri = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
