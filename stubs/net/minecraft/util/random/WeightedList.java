package net.minecraft.util.random;

import java.util.*;
import net.minecraft.util.RandomSource;

// Stands in for the game's weighted list.
public record WeightedList<E>(List<Weighted<E>> entries) {
    public Optional<E> getRandom(RandomSource random) {
        int pick = random.nextInt(Math.max(1, entries.stream().mapToInt(Weighted::weight).sum()));
        for (Weighted<E> entry : entries) {
            pick -= entry.weight();
            if (pick < 0) {
                return Optional.of(entry.value());
            }
        }
        return Optional.empty();
    }

    public record Weighted<E>(E value, int weight) { }
}
