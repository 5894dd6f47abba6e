package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

// Stands in for the game's resource manager, over <pack>/assets/<namespace>/<path>.
public class ResourceManager {
    private final Path assets;

    public ResourceManager(Path pack) { assets = pack.resolve("assets"); }

    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new LinkedHashMap<>();
        // Walks this one pack in path order, where the game lists resources across every loaded
        // pack.
        try (Stream<Path> files = Files.walk(assets)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                Identifier id = Identifier.parse(assets.relativize(file).toString().replaceFirst("/", ":"));
                if (id.getPath().startsWith(path + "/") && filter.test(id)) {
                    found.put(id, new Resource(file));
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    public record Resource(Path file) {
        public BufferedReader openAsReader() throws IOException {
            return Files.newBufferedReader(file);
        }
    }
}
