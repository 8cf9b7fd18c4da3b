/*
 * Stands in for AcpOptions (com.mylhyl.acp), which no registry serves: the permissions to ask for.
 * The texts for the library's own dialogs are accepted and dropped, since the stand-in Acp shows
 * no dialog.
 */
package com.mylhyl.acp;

public class AcpOptions {

    private final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            return this;
        }

        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            return this;
        }

        public Builder setRationalMessage(String rationalMessage) {
            return this;
        }

        public Builder setRationalBtn(String rationalBtn) {
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
