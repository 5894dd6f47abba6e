package net.neoforged.api.distmarker;

// Stands in for NeoForge's physical side.
public enum Dist { CLIENT }
