// Stand-in for FTB Ranks' PermissionValue (the mod itself can't be had here).
package dev.ftb.mods.ftbranks.api;

import java.util.Optional;

public class PermissionValue {
    private final Boolean value;

    public PermissionValue(Boolean value) {
        this.value = value;
    }

    public Optional<Boolean> asBoolean() { return Optional.ofNullable(value); }
}
