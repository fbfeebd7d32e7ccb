/*
 * Persists sniff results through the app database's DAO, reached via a lazily created singleton
 * whose creation is guarded by the class lock.
 */
package app.animation;

import com.wellenix.mobile.room.AppDataBase;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import app.dao.SniffResultDao;
import app.dao.SniffResultDaoImpl;

public class SniffResultStore {
	public static SniffResultStore instance;

	public static SniffResultStore getInstance() {
		synchronized(SniffResultStore.class) {
			if (instance == null) {
				instance = new SniffResultStore();
			}
		}

		return instance;
	}

	/**
	 * Synchronized on the store so saves run one at a time; a null result is ignored, and the DAO
	 * must be a SniffResultDaoImpl or the cast throws.
	 */
	public synchronized void saveResult(SniffResult result) {
		if (result != null) {
			AppDataBase.Companion companion = AppDataBase.Companion;
			SniffResultDao dao = AppDataBase.Companion.getDatabase().getSniffResultDao();
			SniffResult[] results = {result};
			((SniffResultDaoImpl) dao).insertAll(results);
		}
	}
}
