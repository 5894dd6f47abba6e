package net.minecraft.resources;

// Stands in for the game's namespaced id.
public record Identifier(String namespace, String path) {
    /**
     * An id with no colon throws here, where the game assumes the minecraft namespace.
     */
    public static Identifier parse(String id) {
        String[] parts = id.split(":", 2);
        return new Identifier(parts[0], parts[1]);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public String getPath() { return path; }

    public String toString() { return namespace + ":" + path; }
}
