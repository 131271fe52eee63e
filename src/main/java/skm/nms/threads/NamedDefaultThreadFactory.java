/*
 * Creates each thread with a name from the given NameDescriptor, so the threads of one factory get
 * names like prefix-1, prefix-2, numbered in creation order.
 */
package skm.nms.threads;

import java.util.concurrent.ThreadFactory;

import skm.nms.util.NameDescriptor;

/**
 * Makes threads named by the NameDescriptor from the given name.
 */
public class NamedDefaultThreadFactory implements ThreadFactory {
	private final String name;
	private final NameDescriptor nameDescriptor;

	public NamedDefaultThreadFactory(String name, NameDescriptor nameDescriptor) {
		this.name = name;
		this.nameDescriptor = nameDescriptor;
	}

	public Thread newThread(Runnable r) {
		return new Thread(r, nameDescriptor.getName(name));
	}
}
