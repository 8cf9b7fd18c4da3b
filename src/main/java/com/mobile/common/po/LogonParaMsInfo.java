/*
 * Adds client and device identifiers to the inherited host login fields and defines equality over
 * only the seven added fields, ignoring every inherited field.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class LogonParaMsInfo extends LogonHostInfo implements Serializable {

		public String  client_sup_id;
		public String  dev_id;
		public String  dev_sup_id;
		public String  client_sup_ip;
		public int client_sup_port;
		public int module_s;
		public int res_type;

	/**
	 * Calls equals on the argument's four string fields, so those must be non-null or a
	 * NullPointerException is thrown. The three ints are compared with !=. An argument that is not
	 * a LogonParaMsInfo, including null, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof LogonParaMsInfo) {
			LogonParaMsInfo info = (LogonParaMsInfo) o;
			if (!info.client_sup_id.equals(client_sup_id))
				return false;
			if (!info.dev_id.equals(dev_id))
				return false;
			if (!info.dev_sup_id.equals(dev_sup_id))
				return false;
			if (!info.client_sup_ip.equals(client_sup_ip))
				return false;
			if (info.client_sup_port != client_sup_port)
				return false;
			if (info.module_s != module_s)
				return false;
			if (info.res_type != res_type)
				return false;
			return true;
		}
		return false;
	};

	/**
	 * Every instance hashes to 1, which keeps equal objects on equal hashes, but it also places
	 * all instances in one hash bucket.
	 */
	@Override
	public int hashCode() {
		return 1;
	}

	
}
