package config

/** Where a session keeps its data. */
interface Storage
