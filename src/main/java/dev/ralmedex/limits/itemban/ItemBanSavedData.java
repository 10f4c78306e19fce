/*
 * Persists the banned item ids as a list of strings under the key "banned" in the overworld's data
 * storage, under the name ralmedex_itemban. get loads the stored data or creates an empty instance
 * through the factory, and loading also replaces ItemBanManager's in-memory set with the loaded
 * ids. add, remove and clear change only this object's own set, and they mark the data dirty only
 * when it actually changed.
 */
package dev.ralmedex.limits.itemban;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData — single source of truth for banned items.
 * Uses SavedData.Factory + CompoundTag.
 */
public final class ItemBanSavedData extends SavedData {
    private static final String NAME = "ralmedex_itemban";
    private static final String KEY_BANNED = "banned";
    private static final SavedData.Factory<ItemBanSavedData> FACTORY =
            new SavedData.Factory<>(ItemBanSavedData::new, ItemBanSavedData::load);
    /**
     * Raw strings are stored without parsing, so an id that ItemBanManager drops as unparseable is
     * still kept here.
     */
    private final Set<String> banned = new HashSet<>();

    private ItemBanSavedData() {}

    public static ItemBanSavedData get(MinecraftServer server) {
        // Always uses the overworld's storage, so there is one ban list for all dimensions.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    public static ItemBanSavedData load(CompoundTag tag, HolderLookup.Provider lookup) {
        ItemBanSavedData data = new ItemBanSavedData();
        // Only string elements are read; a missing key yields an empty list, and so an empty ban
        // set.
        ListTag list = tag.getList(KEY_BANNED, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            data.banned.add(list.getString(i));
        }
        // Loading has a side effect: it resets the manager's in-memory ban set and calls its
        // invalidation.
        ItemBanManager.replaceAllFromStrings(data.banned);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        ListTag list = new ListTag();
        // The ids are written in HashSet iteration order, so the stored order can differ between
        // saves.
        for (String id : banned)
            list.add(StringTag.valueOf(id));
        tag.put(KEY_BANNED, list);
        return tag;
    }

    public Set<String> getAll() {
        // Returns a copy, so changing the returned set does not change the saved data.
        return new HashSet<>(banned);
    }

    public boolean add(String id) {
        boolean changed = banned.add(id);
        // The data is marked dirty only when the set changes, so adding a duplicate does not cause
        // a save.
        if (changed) setDirty();
        return changed;
    }

    public boolean remove(String id) {
        boolean changed = banned.remove(id);
        if (changed) setDirty();
        return changed;
    }

    public void clear() {
        if (!banned.isEmpty()) {
            banned.clear();
            setDirty();
        }
    }
}
