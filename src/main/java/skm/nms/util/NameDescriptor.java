package skm.nms.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of a factory: the factory's name followed by a running number.
 */
public class NameDescriptor {
	private final AtomicInteger count = new AtomicInteger();

	public String getName(String prefix) {
		return prefix + "-" + count.incrementAndGet();
	}
}
