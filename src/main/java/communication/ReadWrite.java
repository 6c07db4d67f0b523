/*
 * Frames text messages over the shared link's streams: write sends a length byte and then the
 * string's bytes, and read rebuilds one message from the same layout, looping until the whole body
 * has arrived.
 */
package communication;

import common.CommonVariables;

import java.io.IOException;

public class ReadWrite {

	// Messages are sent as a one-byte length followed by the message bytes.
	// read returns null once the link fails or ends.
	public static String read() {
		byte data[] = null;
		System.out.println("Inside read method");
		if (CommonVariables.in != null) {
			try {
				int len = CommonVariables.in.read();
				if (len == -1) {
					throw new IOException("Can't read data.");
				}
				data = new byte[len];
				int numBytesRead = 0;
				// A single read may return fewer bytes than asked, so this keeps filling the rest
				// of the buffer; for example, a length of 3 arriving as chunks of 2 and 1 ends
				// after two passes.
				while (numBytesRead != data.length) {
					int size = CommonVariables.in.read(data, numBytesRead,
							data.length - numBytesRead);
					if (size == -1) {
						throw new IOException("Can't read data.");
					}

					numBytesRead += size;
				}

			} catch (IOException e) {
				System.out.println("Error in read method");
				e.printStackTrace();
				data = null;
			}
		}
		if (data == null) {
			return null;
		}
		System.out.println("Read: " + new String(data));
		return new String(data);
	}

	public static void write(String str) {
		try {
			System.out.println("Writing: " + str);
			byte data[] = str.getBytes();
			CommonVariables.out.write(data.length);
			CommonVariables.out.write(data);
		} catch (IOException e) {
			System.out.println("Error in write method");
			e.printStackTrace();
		}
	}

}
