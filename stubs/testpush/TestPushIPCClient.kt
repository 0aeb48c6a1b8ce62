// Stand-in for the VK push SDK's IPC client of the test push channel (a host service, not served): the
// project only carries it in obvadex.IPCClientsDto, where it is optional.
package testpush

class TestPushIPCClient
