/*
 * Factory for JCache caches that map string keys to raw byte arrays, backed by Ehcache. Each cache
 * has a 10 MB heap tier over a 1024 MB disk tier and never expires entries. Every call builds a
 * new cache manager whose disk persistence lives in a freshly created temporary directory.
 */
package uk.co.valrodor.muse.manager.cache;

import com.google.common.io.Files;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.spi.CachingProvider;

import org.ehcache.config.CacheConfiguration;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;
import org.ehcache.config.units.MemoryUnit;
import org.ehcache.core.config.DefaultConfiguration;
import org.ehcache.expiry.Expirations;
import org.ehcache.impl.config.persistence.DefaultPersistenceConfiguration;
import org.ehcache.jsr107.Eh107Configuration;
import org.ehcache.jsr107.EhcacheCachingProvider;

public final class IwArtworkCache {
	
	/* JCache configuration properties */
	private static final int MAXGRAPH = 1000; // Max object graph
	/**
	 * Heap tier size in megabytes.
	 */
	private static final int MAXHEAP  = 10;   // On heap storage (10 MB)
	/**
	 * Largest single value, in megabytes, that the heap tier will size when measuring entries.
	 */
	private static final int MAXRESSIZE = 1;  // (MB)
	/**
	 * Disk tier size in megabytes, so 1024 gives one gigabyte.
	 */
	private static final int MAXDISK = 1024;  // Disk storage (1 GB in MB)
	
	private IwArtworkCache() {
		// Hide constructor
	}
	/**
	 * Builds the Ehcache configuration, adapts it to JCache and creates a cache with the given
	 * name in a new persistent cache manager.
	 */
	public static Cache< String, byte[] > newInstance( final String cacheName ) {

		// Resource Pools
		final ResourcePoolsBuilder rpb = ResourcePoolsBuilder.newResourcePoolsBuilder()
				.heap(MAXHEAP, MemoryUnit.MB)
				.disk(MAXDISK, MemoryUnit.MB);
				
		// Cache configuration
		CacheConfigurationBuilder< String, byte[] > ccb = CacheConfigurationBuilder
				.newCacheConfigurationBuilder(String.class, byte[].class, rpb)
				.withSizeOfMaxObjectGraph(MAXGRAPH)
				.withSizeOfMaxObjectSize(MAXRESSIZE, MemoryUnit.MB)
				// Expires entries (never) 
				.withExpiry(Expirations.noExpiration());
				
		final CacheConfiguration< String, byte[] > conf = ccb.build();

		// Create cache manager
		final CachingProvider cachingProvider = Caching.getCachingProvider();
		// The cast requires Ehcache to be the default JCache provider on the classpath; any other
		// provider fails here with a ClassCastException.
		final EhcacheCachingProvider ehcacheProvider = (EhcacheCachingProvider) cachingProvider;

		// Each call creates a new temporary directory for the disk tier, so cached artwork is not
		// shared across calls.
		final DefaultConfiguration configuration = new DefaultConfiguration( ehcacheProvider.getDefaultClassLoader(),
		new DefaultPersistenceConfiguration( Files.createTempDir() ) );

		final CacheManager cacheManager = ehcacheProvider.getCacheManager( ehcacheProvider.getDefaultURI(), configuration );

		// Per the JCache API, createCache throws a CacheException if the manager already holds a
		// cache with this name.
		return cacheManager.createCache( cacheName,
		Eh107Configuration.fromEhcacheCacheConfiguration( conf ) );
	}
}
