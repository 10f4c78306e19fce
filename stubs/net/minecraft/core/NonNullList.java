// Stand-in for Minecraft's NonNullList (the game itself can't be had here).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) { this.list = list; }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>()); }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        // Growable here; Minecraft's fixed-size list rejects add and remove, and its clear refills
        // the default.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(defaultValue))));
    }

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E value) { return list.set(i, Objects.requireNonNull(value)); }
    @Override public void add(int i, E value) { list.add(i, Objects.requireNonNull(value)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
}
