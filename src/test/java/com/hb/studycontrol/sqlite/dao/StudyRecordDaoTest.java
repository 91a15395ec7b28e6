package com.hb.studycontrol.sqlite.dao;

import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordDaoTest {

    @Test
    public void keepsOneRecordPerCoursewareAndClearsOnlyTheUsersRecords() {
        StudyRecordDao.init(RuntimeEnvironment.getApplication());
        StudyRecordDao.saveStudyRecord("u1001", "c1", "w1", 30, 10, 30);
        StudyRecordDao.saveStudyRecord("u1001", "c1", "w1", 95, 40, 120);
        StudyRecordDao.saveStudyRecord("u1002", "c1", "w1", 12, 5, 12);

        DBStudyRecord record = StudyRecordDao.getStudyRecord("u1001", "w1");
        assertEquals(95, record.getPosition());
        assertEquals(40, record.getProgress());
        assertEquals(120, record.getStudyTime());

        StudyRecordDao.deleteStudyRecord("u1001");
        assertNull(StudyRecordDao.getStudyRecord("u1001", "w1"));
        assertNotNull(StudyRecordDao.getStudyRecord("u1002", "w1"));
    }
}
