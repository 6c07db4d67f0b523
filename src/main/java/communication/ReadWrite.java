package communication;

import common.CommonVariables;

import java.io.IOException;

public class ReadWrite {

	// Messages are sent as a one-byte length followed by the message bytes.
	public static String read() {
		byte data[] = null;
		System.out.println("Inside read method");
		if (CommonVariables.in != null) {
			try {
				int len = CommonVariables.in.read();
				data = new byte[len];
				int numBytesRead = 0;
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
			}
		}
		System.out.println("Read: " + new String(data));
		return new String(data);
	}

	public static void write(String str) {
		try {
			System.out.println("Writing: " + str);
			CommonVariables.out.write(str.length());
			CommonVariables.out.write(str.getBytes());
		} catch (IOException e) {
			System.out.println("Error in write method");
			e.printStackTrace();
		}
	}

}
