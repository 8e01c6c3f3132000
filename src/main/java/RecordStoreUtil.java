/*
 * Wraps the MIDP RecordStore API so that each named store is read through one record, the one
 * whose ID is one below getNextRecordID. Each call opens and closes the store itself and turns
 * exceptions into a result: false, -1, 0 or null.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStoreUtil {
	/**
	 * Opens without creating, so a missing store, or one that fails to close, reads as absent.
	 */
	public static boolean exists(TextBuffer aFileName) {
		RecordStore recordStore = null;
		boolean flag = true;

		try {
			recordStore = RecordStore.openRecordStore(StringUtil.toJavaString(aFileName), false);
		} catch(Exception rms_e) {
			flag = false;
		}
		try {
			if(recordStore != null) recordStore.closeRecordStore();
		} catch(Exception rms_e) {
			flag = false;
		}

		return flag;
	}
	
	public static int writeRecord(TextBuffer aFileName, byte[] data, int size) {
		byte[] result = transfer(aFileName, data, size, true);
		if(result == null) return -1;
		return result.length;
	}
	
	public static byte[] read(TextBuffer aFileName) {
		return transfer(aFileName, null, 0, false);
	}
	
	/**
	 * Opening with create set makes an empty store if none exists; any failure gives 0.
	 */
	public static int size(TextBuffer aFileName) {
		int result = 0;
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(StringUtil.toJavaString(aFileName), true);
			result = recordStore.getRecordSize(recordStore.getNextRecordID() - 1);
		} catch(Exception rms_e) {}

		try {
			if(recordStore != null) recordStore.closeRecordStore();
		} catch(Exception rms_e) {}
		
		return result;
	}
	
	/**
	 * A write deletes the store first so the new record is the last one added; a size of -1 writes
	 * the whole array. A failed write gives null, while a failed read leaves the result null.
	 */
	private static byte[] transfer(TextBuffer aFileName, byte[] data, int size, boolean hasData) {
		String fileName = StringUtil.toJavaString(aFileName);
		byte[] result = null;
		RecordStore recordStore = null;
		if(hasData) {
			try {
				RecordStore.deleteRecordStore(fileName);
			} catch(Exception rms_e) {}
		}
		try {
			recordStore = RecordStore.openRecordStore(fileName, hasData);
			if(hasData) {
				 if (size == -1) {
				 	size = data.length;
				 }
				 result = data;
				 recordStore.addRecord(result, 0, size);
			} else {
				result = recordStore.getRecord(recordStore.getNextRecordID() - 1);
			}
		} catch(Exception rms_e) {
			if(hasData) result = null;
		}

		try {
			if(recordStore != null) recordStore.closeRecordStore();
		} catch(Exception rms_e) {}
		
		return result;
	}
}
