package net.brirodor.modules.linuxaccounting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Builds process accounting logs of 64-byte acct_v3 records in code, for tests.
 */
public final class AcctLogBuilder
{
    /** the records written so far */
    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

    /**
     * adds a version 3 record with no flags, ids, times or exit status.
     */
    public AcctLogBuilder add(final String pCommand, final int pPid, final int pPpid,
        final int pStartSec)
    {
        return add(0, 3, pCommand, pPid, pPpid, pStartSec, 0, 0, 0, 0, 0f, 0, 0, 0);
    }

    /**
     * adds a record; the exit status is the raw wait(2) status and the times and memory are raw
     * comp_t values.
     */
    public AcctLogBuilder add(final int pFlags, final int pVersion, final String pCommand,
        final int pPid, final int pPpid, final int pStartSec, final int pUid, final int pGid,
        final int pTty, final int pExitStatus, final float pElapsedTicks, final int pUserTimeComp,
        final int pSystemTimeComp, final int pMemComp)
    {
        final ByteBuffer record = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte)pFlags).put((byte)pVersion).putShort((short)pTty);
        record.putInt(pExitStatus).putInt(pUid).putInt(pGid).putInt(pPid).putInt(pPpid);
        record.putInt(pStartSec).putFloat(pElapsedTicks);
        record.putShort((short)pUserTimeComp).putShort((short)pSystemTimeComp)
            .putShort((short)pMemComp);
        record.position(48);
        record.put(pCommand.getBytes(StandardCharsets.US_ASCII));
        this.mBytes.write(record.array(), 0, 64);
        return this;
    }

    public byte[] toBytes()
    {
        return this.mBytes.toByteArray();
    }

    public File write(final File pFile) throws IOException
    {
        Files.write(pFile.toPath(), toBytes());
        return pFile;
    }
}
