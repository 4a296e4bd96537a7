/*
 * Base of the runtime commands. A subclass sets reqObject and ansObject in its constructor, and
 * execute then calls run. run serializes the request with the handle translated, sends it with the
 * command id over the shared protocol, and deserializes the answer into ansObject. The process
 * holds one lazily created protocol, which all commands share. Errors travel as CmException up to
 * CmCommandMeta.execute.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.ClientProtocolBase;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.CmProfilingFactory;
import com.solvalor.CodeMeter.util.HandleStore;
import com.solvalor.CodeMeter.util.Serialization.ObjectPointer;
import com.solvalor.CodeMeter.util.Serialization.SerDerived;
import com.solvalor.CodeMeter.util.Serialization.SerializationManager;

import java.util.Arrays;

/**
 * A command sent to the runtime: the request object is serialized, sent with the command id over
 * the one connection of the process, and the answer fills the answer object. Its return value is
 * the result; an error code of the runtime becomes the last error code and the result 0.
 */
public abstract class CmCommand extends CmCommandMeta {

    /** Reconnects after a network error before the command fails. */
    private static final int RETRIES = 2;

    /**
     * Shared by every command in the process; only getProtocol reads or sets it, under the class
     * lock.
     */
    private static ClientProtocolBase protocol;

    private final CommandId id;
    protected SerializableObject reqObject;
    protected SerializableAnswerObject ansObject;

    protected CmCommand(final CommandId id, final long handle) {
        this.id = id;
    }

    /**
     * Synchronized so that concurrent first calls create a single protocol; if the factory gives
     * null, nothing is stored and every call throws 101 until a later call succeeds.
     */
    private static synchronized ClientProtocolBase getProtocol() throws CmException {
        if (protocol == null) {
            protocol = CmProfilingFactory.getClientProtocol();
            if (protocol == null) {
                throw new CmException(101);
            }
        }
        return protocol;
    }

    /**
     * Hook for subclasses to check or prepare their objects before anything is sent; throwing here
     * aborts the command.
     */
    protected void beforeRun() throws CmException {
    }

    @Override
    protected long run() throws CmException {
        beforeRun();
        if (reqObject instanceof SerializableRequestObject) {
            final SerializableRequestObject request = (SerializableRequestObject) reqObject;
            // The request carries the caller's handle; it is swapped for the value the handle
            // store maps it to before serialization, because the serialized bytes are what the
            // runtime sees.
            request.handle = HandleStore.getValue(request.handle);
        }
        final byte[] answer;
        try {
            answer = getProtocol().executeRequest(id.getId(),
                    SerializationManager.serialize(reqObject, reqObject.getSerializer()), RETRIES);
        } catch (CmException e) {
            throw e;
        } catch (Exception e) {
            throw new CmException(100, true);
        }
        // When the last error code is set after the request, the answer is not decoded and the
        // result is 0.
        if (CodeMeter.cmGetLastErrorCode() != 0) {
            return 0;
        }
        final ObjectPointer target = new ObjectPointer();
        target.o = ansObject;
        // The answer is decoded straight into ansObject using its own serializer items, so fields
        // such as output arrays land in the caller's buffers; retValue is taken from the same
        // record.
        new SerDerived(ansObject.getClass(), Arrays.asList(ansObject.getSerializer())).deserialize(answer, 0, target);
        return ansObject.retValue;
    }
}
